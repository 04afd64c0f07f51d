/*
 * Each status pairs an integer type code with the title shown for it.
 */
package com.neusoft.niox.presentation.im

enum class ConsultStatus(val type: Int, val title: String) {

    Waiting(0, "待接诊"),
    Consulting(1, "咨询中"),
    Complete(2, "已完成"),
    Closed(3, "已关闭"),

    Refused(4, "已拒绝"),

    Cancelled(5, "已取消")
}
