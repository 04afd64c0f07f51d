/*
 * Maps a failed request to RequestResult.Error with a message for the user and keeps the throwable
 * as its cause.
 */
package com.neusoft.niox.net

import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Turns a failed request into the error that the screens show.
 */
object ExceptionHandler {
    fun handleError(e: Throwable): RequestResult.Error {
        // SocketTimeoutException is an IOException, so it has to be tested first, or timeouts
        // would get the connection-failure message.
        val msg = when (e) {
            is SocketTimeoutException -> "网络连接超时，请稍后重试"
            is IOException -> "网络连接失败，请检查网络"
            is HttpException -> "服务器错误(${e.code()})"
            is JsonParseException -> "数据解析错误"
            else -> e.message ?: "未知错误"
        }
        return RequestResult.Error(msg = msg, cause = e)
    }
}
