/*
 * Turns a string payload into an IM custom message, parses it into a UI message bean and sends it
 * through the given chat view, calling the success lambda once sending succeeds.
 */
package com.neusoft.niox.utils

import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser

object MessageUtil {
    fun sendCustomMessage(chatView: ChatView, data: String, success: () -> Unit = {}) {
        V2TIMManager.getMessageManager().run {
            // The string's bytes become the custom data, with an empty description and a null
            // extension argument.
            createCustomMessage(data.toByteArray(), "", null).apply {
                setSupportMessageExtension(true)
            }
        }.let {
            val info = ChatMessageParser.parseMessage(it)
            // Only a parsed message whose extra is still null gets the localized custom-message
            // string; an existing extra is kept.
            if (info != null && info.extra == null) {
                info.extra =
                    TUIChatService.getAppContext().getString(R.string.custom_msg)
            }
            // The caller's lambda runs only on success, after the base callback's onSuccess.
            chatView.sendMessage(info, true, object : IUIKitCallback<TUIMessageBean>() {
                override fun onSuccess(data: TUIMessageBean?) {
                    super.onSuccess(data)
                    success()
                }
            })
        }
    }
}
