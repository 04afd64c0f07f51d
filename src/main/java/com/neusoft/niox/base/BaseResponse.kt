package com.neusoft.niox.base

/**
 * The server's envelope: status 0 is success, -3 an expired session, anything else an error with
 * msg (net/Extensions.kt handleResponse).
 */
data class BaseResponse<T>(
    val status: Int,
    val msg: String?,
    val data: T,
)
