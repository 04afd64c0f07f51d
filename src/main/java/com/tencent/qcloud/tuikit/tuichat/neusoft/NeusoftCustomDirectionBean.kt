/*
 * Turns an incoming custom IM message into a chat bean. The bytes of its custom element are read
 * as UTF-8 text and parsed by Gson into a NeusoftCustomDirectionMessage.
 * NeusoftCustomDirectionHolder later reads that message to choose and draw a card.
 */
package com.tencent.qcloud.tuikit.tuichat.neusoft

import android.text.TextUtils

import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog

import kotlin.text.Charsets

class NeusoftCustomDirectionBean : TUIMessageBean() {
    var neusoftMessage: NeusoftCustomDirectionMessage? = null
        private set

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        val data = v2TIMMessage.customElem.data
        val dataStr = String(data, Charsets.UTF_8)
        TUIChatLog.d("CustomNeusoftMessageBean", "data = $dataStr")
        if (!TextUtils.isEmpty(dataStr)) {
            try {
                neusoftMessage = Gson().fromJson(dataStr, NeusoftCustomDirectionMessage::class.java)
            } catch (e: Exception) {
                // Malformed JSON is only logged, so neusoftMessage stays null and the message is
                // treated as unsupported.
                TUIChatLog.e("CustomNeusoftMessageBean", "exception e = $e")
            }
        }
        // The not-supported string is used when the data was empty or failed to parse. Otherwise
        // the generic custom-message string is used.
        setExtra(if (neusoftMessage == null) TUIChatService.getAppContext().getString(R.string.no_support_msg) else TUIChatService.getAppContext().getString(
            R.string.custom_msg
        ))
    }

    override fun onGetDisplayString(): String {
        return ""
    }
}
