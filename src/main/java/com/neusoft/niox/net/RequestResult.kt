/*
 * Request outcome: Error extends RequestResult<Nothing>, so with out T one Error fits any result
 * type.
 */
package com.neusoft.niox.net

sealed class RequestResult<out T> {
    data class Success<T>(val data: T) : RequestResult<T>()
    data class Error(
        val msg: String,
        val cause: Throwable?,
        val code: Int? = -1,
    ) : RequestResult<Nothing>()
}
