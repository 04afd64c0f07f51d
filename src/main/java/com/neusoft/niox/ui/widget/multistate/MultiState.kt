package com.neusoft.niox.ui.widget.multistate

/**
 * 页面状态
 */
enum class MultiState {
    //加载中
    Loading,
    //空页面
    Empty,
    //内容页面
    Content,
    //错误页面
    Error
}
