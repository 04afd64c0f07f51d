package com.neusoft.niox.presentation.web

/**
 * WebAct always assigns Special to the view model's key.
 */
enum class WebKey {
    Announcement,//公告
    Assistant,//小助理首页
    Hospital,//医院主页
    Common,//使用公需参数的网页
    Special;//使用额外参数的网页
}
