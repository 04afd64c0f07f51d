package com.neusoft.niox.presentation.im

/**
 * The consult a chat is for, passed to ChatAct as JSON under "chatInfo": its IM group, its doctor and the consult id.
 */
data class ChatInfo(
    val groupId: String = "",
    val docId: String = "",
    val consultId: String = "",
)
