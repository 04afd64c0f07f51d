package com.neusoft.niox.net.interceptors

import com.neusoft.niox.model.BaseEncryptResp
import com.neusoft.niox.net.toModel
import com.neusoft.niox.utils.sm.Sm4Helper
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Replaces a BaseEncryptResp reply by its SM4-decrypted responseData; a reply without
 * responseData is passed on as it came.
 */
class DecryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body ?: return response
        val text = body.string()
        val plain = text.toModel<BaseEncryptResp>().responseData?.let { Sm4Helper.decrypt(it) } ?: text
        return response.newBuilder().body(plain.toResponseBody(body.contentType())).build()
    }
}
