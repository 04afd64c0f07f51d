/*
 * Adjusts the TUIChat classic chat view. After the base setup, it turns off camera capture, file
 * sending and video recording but keeps voice input. It then adds one extra input-panel action
 * whose tap only calls the supplied onMedicalApplyClick callback.
 */
package com.neusoft.niox.presentation.im.custom

import android.content.Context
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.InputMoreActionUnit
import com.tencent.qcloud.tuikit.tuichat.classicui.setting.ChatLayoutSetting
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView

//自定义聊天布局设置
class CustomChatLayoutSetting(
        private val context: Context,
        private val onMedicalApplyClick: () -> Unit,
) : ChatLayoutSetting(context) {

    override fun customizeChatLayout(layout: ChatView) {
        // The base customization runs first, so these input changes are applied on top of it.
        super.customizeChatLayout(layout)
        //禁用按钮说明
        layout.inputLayout.apply {
            disableCaptureAction(true) //禁用系统相机消息
            disableSendFileAction(true) //禁用发送文件消息
            disableVideoRecordAction(true) //禁用视频录制消息
            disableAudioInput(false) //保留语音消息
        }
    }

    override fun customizeInputMoreExtension(layout: ChatView) {
        super.customizeInputMoreExtension(layout)
        val more = object : InputMoreActionUnit() {
            // The chat id and chat type are ignored; every tap goes to the same callback.
            override fun onAction(chatInfoId: String, chatType: Int) {
                onMedicalApplyClick()
            }
        }
        more.iconResId = R.drawable.ic_more_picture
        more.name = "用药申请"
        more.priority = 600
        layout.inputLayout.addAction(more)
    }
}
