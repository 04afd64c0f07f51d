/*
 * Pairs a nullable name with nullable WebParams, defaulting to an empty WebParams.
 */
package com.neusoft.niox.model

data class WebResult(
    val name: String? = "",
    val param: WebParams? = WebParams(),
)
