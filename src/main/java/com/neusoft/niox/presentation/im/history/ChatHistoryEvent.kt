/*
 * The two history events are a full reload, or playing the audio of one RoomChatDto message.
 */
package com.neusoft.niox.presentation.im.history

import com.neusoft.niox.model.resp.RoomChatDto

sealed class ChatHistoryEvent {

    data object Reload : ChatHistoryEvent()

    data class PlayAudio(val message: RoomChatDto) : ChatHistoryEvent()
}
