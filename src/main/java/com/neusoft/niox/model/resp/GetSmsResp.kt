/*
 * Carries a message string and a status code, defaulting to empty and zero.
 */
package com.neusoft.niox.model.resp

data class GetSmsResp(
    val msg: String? = "",
    val status: Int? = 0
)
