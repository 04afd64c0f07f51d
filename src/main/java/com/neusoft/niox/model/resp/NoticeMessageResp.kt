package com.neusoft.niox.model.resp

/**
 * 消息通知分页查询
 */
data class NoticeMessageResp(
    val messages: List<NoticeMessage>? = emptyList(),
)
