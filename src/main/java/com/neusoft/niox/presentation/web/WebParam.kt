/*
 * Holds constant route strings for third-party pages: a login key and three page paths.
 */
package com.neusoft.niox.presentation.web

//和第三方交互的url
object WebParam {
    //登录页
    const val login = "login"

    //独立页
    const val chat = "/native/chat"

    const val chatHistory = "/native/historyChat"

    const val mine = "/pages/hospPersonCenter/index"
}
