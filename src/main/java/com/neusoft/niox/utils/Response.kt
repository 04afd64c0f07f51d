/*
 * Data holder whose fields are all nullable, so any may be absent.
 */
package com.neusoft.niox.utils

data class Response(
    val AudioDuration: Int?,
    val RequestId: String?,
    val Result: String?,
    val WordList: Any?,
    val WordSize: Int?
)
