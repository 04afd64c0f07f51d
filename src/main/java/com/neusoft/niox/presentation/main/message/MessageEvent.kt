/*
 * Lists the actions the message screen handles: refresh, reload, or delete one group.
 */
package com.neusoft.niox.presentation.main.message

import com.neusoft.niox.model.resp.MessageGroup

sealed class MessageEvent{
    data object Refresh : MessageEvent()
    data object Reload : MessageEvent()
    data class Delete(val group:MessageGroup) : MessageEvent()
}
