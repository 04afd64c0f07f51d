package com.neusoft.niox.net.interceptors

import com.neusoft.niox.config.Config
import com.neusoft.niox.config.HospitalId
import com.neusoft.niox.model.BaseEncryptReq
import com.neusoft.niox.net.createBody
import com.neusoft.niox.utils.sm.Sm4Helper
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * For SCSRM, the hospital whose replies DecryptInterceptor decrypts, the body is sent SM4-encrypted
 * as BaseEncryptReq; other hospitals get it as it is.
 */
class EncryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (Config.hospitalId != HospitalId.SCSRM) return chain.proceed(request)
        val text = Buffer().also { request.body?.writeTo(it) }.readUtf8()
        val body = BaseEncryptReq(Sm4Helper.encrypt(text)).createBody(request.body?.contentType())
        return chain.proceed(request.newBuilder().post(body).build())
    }
}
