/*
 * Custom message payload whose two fields both default to empty strings.
 */
package com.neusoft.niox.model

data class IMCustom(
    var customType: String = "",            // 自定义消息的类型
    val consultId: String = "",             // 问诊编号
)
