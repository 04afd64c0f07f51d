/*
 * Immutable state with defaults for every field, so ChatState() is an empty starting value.
 */
package com.neusoft.niox.presentation.im

data class ChatState(
        val docName: String = "",
        val countdown: String = "",
        val isEnd: Boolean = false,
        val chatInfo: ChatInfo = ChatInfo(),
)
