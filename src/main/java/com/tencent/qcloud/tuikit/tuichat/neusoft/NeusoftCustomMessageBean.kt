/*
 * Turns the custom element bytes of an IM message into a NeusoftCustomMessage with Gson and stores
 * a summary string in the bean's extra. neusoftMessage stays null when the payload is empty or
 * cannot be parsed, and the holder then draws the not-supported view.
 */
package com.tencent.qcloud.tuikit.tuichat.neusoft

import android.text.TextUtils
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog

class NeusoftCustomMessageBean : TUIMessageBean() {
    /**
     * Written only by onProcessMessage and stays null until a payload parses.
     */
    var neusoftMessage : NeusoftCustomMessage? = null
        private set

    override fun onGetDisplayString(): String? {
        return ""
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        val data = v2TIMMessage.customElem.data
        // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
        val jsonStr = String(data)
        TUIChatLog.d("CustomNeusoftMessageBean", "data = $jsonStr")
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                neusoftMessage = Gson().fromJson(jsonStr, NeusoftCustomMessage::class.java)
            } catch (e: Exception) {
                TUIChatLog.e("CustomNeusoftMessageBean", "exception e = $e")
            }
        }

        // A null result selects the no-support text; any parsed payload gets the generic
        // custom-message text.
        setExtra(
            if (null == neusoftMessage) TUIChatService.getAppContext().getString(R.string.no_support_msg)
            else TUIChatService.getAppContext().getString(R.string.custom_msg)
        )
    }

}
