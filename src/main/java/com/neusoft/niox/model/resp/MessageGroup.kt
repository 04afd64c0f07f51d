package com.neusoft.niox.model.resp

/**
 * 消息分组
 */
data class MessageGroup(
    val categoryId: String? = "",
    val categoryName: String? = "", //类别名称
    val lastMsgTime: String? = "", //时间
    val msgPicUrl: String? = "",
    val subCategoryName: String? = "", //子类名称
    val unReadCount: Int? = 0
)
