/*
 * Holds what the message screen renders. A new state is Loading, not refreshing and not logged in,
 * with no groups.
 */
package com.neusoft.niox.presentation.main.message

import com.neusoft.niox.model.resp.MessageGroup
import com.neusoft.niox.ui.widget.multistate.MultiState

data class MessageState(
    var messageGroups: List<MessageGroup> = listOf(),
    var refreshing: Boolean = false,
    var multiState: MultiState = MultiState.Loading,
    var isLogin: Boolean = false,
)
