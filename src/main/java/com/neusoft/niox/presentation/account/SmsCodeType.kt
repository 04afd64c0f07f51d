/*
 * Maps each SMS verification purpose to the integer code 1, 2 or 3.
 */
package com.neusoft.niox.presentation.account

enum class SmsCodeType(val type: Int) {
    Register(1), Login(2), ForgetPassword(3)
}
