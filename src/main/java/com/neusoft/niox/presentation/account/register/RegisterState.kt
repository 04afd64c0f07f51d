/*
 * Holds the register form's inputs, button states, code countdown and dialog choice, with defaults
 * describing an empty form.
 */
package com.neusoft.niox.presentation.account.register

/**
 * Every field is var, so an instance can be changed in place as well as through copy.
 */
data class RegisterState (
    // 手机号
    var phone : String = "",
    // 验证码
    var code : String = "",
    // 密码
    var password : String = "",
    // 密码（确认）
    var confirmPassword : String = "",
    // 是否同意协议
    var agree : Boolean = false,
    // 注册按钮是否可用
    var registerEnabled : Boolean = false,
    // 获取验证码按钮是否可用
    var getCodeEnabled : Boolean = true,
    // 获取验证码倒计时
    var countdownSeconds : Int = 0,
    // 弹框
    var popup : Boolean = false,
    // 弹窗内容
    var dialog: RegisterDialog = RegisterDialog.None,
)
