/*
 * Two login modes, each pairing a display title with an integer code.
 */
package com.neusoft.niox.presentation.account.login

enum class LoginType(val title: String, val type: Int) {
    Password(title = "密码登录", type = 1),
    SmsCode(title = "验证码登录", type = 2)
}
