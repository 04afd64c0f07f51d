/*
 * Carries message groups and an unread count, defaulting to empty and zero.
 */
package com.neusoft.niox.model.resp

data class GetMessageGroupResp(
    val msgTypeDtoList: List<MessageGroup>? = listOf(),
    val unReadCount: Int? = 0
)
