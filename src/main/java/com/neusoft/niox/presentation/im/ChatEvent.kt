package com.neusoft.niox.presentation.im

import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView

sealed class ChatEvent {
    /** Logs in to the IM when it isn't. */
    data object CheckLoginState : ChatEvent()

    data class Init(val chatInfo: ChatInfo) : ChatEvent()

    /** The chat view is ready: sends the first patient card and notice when the patient hasn't written yet. */
    data class CheckInitialMessage(val chatView: ChatView) : ChatEvent()
}
