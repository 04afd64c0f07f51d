/*
 * Holds the history screen's rows and which multi-state view it shows, starting at loading.
 */
package com.neusoft.niox.presentation.im.history

import com.neusoft.niox.model.resp.RoomChatDto
import com.neusoft.niox.ui.widget.multistate.MultiState

data class ChatHistoryState(
    val history: List<RoomChatDto> = listOf(),
    var multiState: MultiState = MultiState.Loading
)
