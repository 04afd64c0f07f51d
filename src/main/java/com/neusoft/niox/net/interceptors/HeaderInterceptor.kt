package com.neusoft.niox.net.interceptors

import com.neusoft.niox.net.mediaTypeJson
import com.neusoft.niox.presentation.global.globalStateValue
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Bodies from createBody carry no content type: this marks them as JSON and sends the token.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Content-Type", mediaTypeJson.toString())
            .header("token", globalStateValue.loginInfo.token.orEmpty())
            .build()
        return chain.proceed(request)
    }
}
