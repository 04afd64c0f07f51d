package com.neusoft.niox.model.resp

/**
 * Item of NoticeMessageResp.messages; every field may still be null despite its default.
 */
data class NoticeMessage(
    val bizId: String? = "", //业务id
    val browseTime: String? = "", //阅览时间
    val content: String? = "", //内容
    val groupId: Int? = 0, //消息组id
    val groupName: String? = "", //消息组名称
    val messageId: String? = "",
    val remarks: String? = "", //详细地址
    val title: String? = "", //消息标题
    val useType: Int? = 0, //消息类型 0：图文消息，1：专家推荐，2：入院提醒3：会诊邀请参会4：停诊通知
)
