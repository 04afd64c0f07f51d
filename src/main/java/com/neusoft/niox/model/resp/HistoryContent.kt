/*
 * Holds one history message mapped by Gson from capitalised JSON keys: text, audio URL and
 * duration, images, and a raw Data JSON string that customData parses into CustomData.
 */
package com.neusoft.niox.model.resp

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * 历史内容
 */
data class HistoryContent(
    /**文本*/
    @SerializedName("Text")
    val text: String? = "",
    /**语音url*/
    @SerializedName("Url")
    val audioUrl: String? = "",
    /**图片数组*/
    @SerializedName("ImageInfoArray")
    val imageList: List<ImageInfo>? = listOf(),
    /**语音时长*/
    @SerializedName("Second")
    val second: String? = "",
    /**自定义消息*/
    @SerializedName("Data")
    val data: String? = ""
) {

    /**
     * Parsed anew with a fresh Gson on every read; nothing is cached.
     */
    val customData: CustomData get() {
        // Null or empty data becomes "{}", so a CustomData comes back instead of null; malformed
        // JSON makes Gson throw.
        val dataJson = if (data.isNullOrEmpty()) "{}" else data
        return Gson().fromJson(dataJson, CustomData::class.java)
    }


    data class ImageInfo(
        /**地址*/
        @SerializedName("URL")
        val imageUrl: String? = ""
    )

    data class CustomData(
        val consultId: String? = "",
        val customType: String? = "",
        val content: String? = "",
        val customPatientContent: String? = ""
    )
}
