package com.neusoft.niox.net.interceptors

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.neusoft.niox.config.Config
import com.neusoft.niox.presentation.global.globalStateValue
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

/**
 * Adds the common parameters (utils/ext/StringExt.kt) to the JSON body; a key the call already put
 * in the body keeps its value. A request with no body gets a body of the common parameters.
 */
class AddCommonBodyInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val text = Buffer().also { request.body?.writeTo(it) }.readUtf8()
        val json = JsonParser.parseString(text.ifEmpty { "{}" }).asJsonObject
        val common = with(globalStateValue) {
            mapOf(
                "token" to loginInfo.token,
                "hospId" to Config.hospitalId,
                "userId" to loginInfo.userId,
                "patientId" to curPatient.patientId,
                "signingKey" to loginInfo.signingKey,
                "phoneNo" to loginInfo.phoneNo,
                "appType" to Config.appType,
            )
        }
        val gson = Gson()
        common.forEach { (key, value) -> if (!json.has(key)) json.add(key, gson.toJsonTree(value)) }
        val body = gson.toJson(json).toRequestBody(request.body?.contentType())
        return chain.proceed(request.newBuilder().post(body).build())
    }
}
