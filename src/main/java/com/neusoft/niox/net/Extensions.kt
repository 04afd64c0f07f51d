/*
 * Converts models to and from JSON with Gson and turns server replies into RequestResult values.
 * Bodies for ApiService come from createBody, and its replies go through handleResponse, often
 * inside withRequestResult, which turns a thrown exception into an Error. A status of -3 also
 * starts an asynchronous logout that clears stored user data and global state, then opens Login.
 */
package com.neusoft.niox.net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.neusoft.niox.base.BaseResponse
import com.neusoft.niox.di.clear
import com.neusoft.niox.di.userDataStore
import com.neusoft.niox.presentation.APP
import com.neusoft.niox.presentation.Route
import com.neusoft.niox.presentation.global.clearGlobalState
import com.neusoft.niox.presentation.navigate
import com.neusoft.niox.presentation.web.WebViewHelper
import com.neusoft.niox.utils.NavControllerHolder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * With the default null contentType the body carries no media type; pass mediaTypeJson to label it
 * as JSON.
 */
fun Any.createBody(contentType: MediaType? = null): RequestBody = toJson().toRequestBody(contentType)

/**
 * Builds a new default Gson on each call, which leaves out fields whose value is null.
 */
fun Any.toJson(): String = Gson().toJson(this)

/**
 * T::class.java loses T's generic arguments, so for a list use toModelList instead.
 */
inline fun <reified T> String.toModel() = Gson().fromJson(this, T::class.java)

/**
 * Because T is reified, the anonymous TypeToken keeps the full List<T> type, so elements become T
 * and not generic maps.
 */
inline fun <reified T> String.toModelList(): List<T> = Gson().fromJson<List<T>>(this, object : TypeToken<List<T>>() {}.type)

/**
 * toMediaTypeOrNull gives null on a string it cannot parse, so these values are nullable.
 */
val mediaTypeJson = "application/json;charset=UTF-8".toMediaTypeOrNull()

val mediaTypeForm = "multipart/form-data; charset=utf-8".toMediaTypeOrNull()

val mediaTypeFormStream = "application/octet-stream; charset=utf-8".toMediaTypeOrNull()

/**
 * Catches any Exception from io and returns ExceptionHandler's RequestResult in its place;
 * Throwables that are not Exceptions still propagate.
 */
fun <T> withRequestResult(io: (() -> RequestResult<T>)): RequestResult<T> {
    return try {
        io()
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        ExceptionHandler.handleError(e)
    }
}

/**
 * 处理服务器返回内容
 */
fun <T> BaseResponse<T>.handleResponse(): RequestResult<T> {
    return when (status) {
        // The data is passed through unchecked, so Success may hold whatever the server put in
        // data, including null.
        0 -> RequestResult.Success(data)
        -3 -> {
            // Runs on the main thread without holding the caller (a DataStore edit queued there would never
            // finish); Login opens once stored user data and global state are cleared, with no stale session.
            MainScope().launch {
                APP.userDataStore.clear()
                clearGlobalState()
                WebViewHelper.onLogout()
                NavControllerHolder.navController.navigate(Route.Login)
            }
            // This Error returns at once, before the launched cleanup has run; code -3 lets
            // callers tell an expired session apart.
            RequestResult.Error(msg = "登录信息已过期，请重新登录", cause = Throwable("登录信息已过期，请重新登录"), code = -3)
        }
        else -> {
            // A null msg becomes an empty string, e.g. status 5 with msg null gives Error(msg =
            // "", code = 5).
            RequestResult.Error(msg = msg ?: "", cause = Throwable(msg ?: ""), code = status)
        }
    }
}

/**
 * Returns block's result, or null after an exception once it is printed and passed to function, so
 * a block that itself returns null looks the same as a failure.
 */
fun <T, R> T.inTry(isPrintStackTrace: Boolean = true, function: (Exception) -> Unit = {}, block: T.() -> R?): R? {
    return try {
        block()
    } catch (e: Exception) {
        if (isPrintStackTrace) {
            e.printStackTrace()
        }
        function(e)
        null
    }
}
