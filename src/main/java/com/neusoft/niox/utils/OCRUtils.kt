/*
 * Scans the front side of an identity card through an OCR SDK and turns its JSON result into
 * IdCardInfo; init sets up the SDK singleton with an activity, and startIdCardOcr then starts a
 * scan.
 */
package com.neusoft.niox.utils

import android.app.Activity
import android.widget.Toast
import com.google.gson.Gson
import com.neusoft.niox.R
import com.tencent.ocr.sdk.common.OcrResultListener
import com.tencent.ocr.sdk.common.OcrSDKKit
import com.tencent.ocr.sdk.common.OcrType

/**
 * 身份证识别结果
 */
data class IdCardInfo(
    val name: String = "",
    val nation: String = "",
    val idNum: String = "",
    val sex: String = "",
    val address: String = "",
)

object OCRUtils {

    fun init(activity: Activity) {
        OcrSDKKit.getInstance().init(activity)
    }

    /**
     * 扫描身份证人像面，识别成功时把姓名、民族、身份证号、性别、住址交给 onResult
     */
    fun startIdCardOcr(activity: Activity, onResult: (IdCardInfo) -> Unit) {
        OcrSDKKit.getInstance().startProcessOcr(activity, OcrType.IDCardOCR_FRONT, object : OcrResultListener {
            override fun onSucceed(json: String) {
                // Every property has a default, so JSON keys that are missing stay empty strings;
                // a parse error or empty JSON gives null.
                val info = runCatching { Gson().fromJson(json, IdCardInfo::class.java) }.getOrNull()
                // Parse failures reuse onFailed, so the user sees the same toast as for a failed
                // scan.
                if (info == null) onFailed("", "") else onResult(info)
            }

            override fun onFailed(code: String, message: String) {
                logE("OCRUtils", "$code $message")
                Toast.makeText(activity, R.string.ocr_failed, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
