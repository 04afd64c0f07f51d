/*
 * Events the register screen emits as the user edits fields, ticks the agreement, asks for a code,
 * registers or opens a dialog.
 */
package com.neusoft.niox.presentation.account.register

sealed class RegisterEvent {
    // 手机号变更
    data class OnPhoneChanged(val phone: String) : RegisterEvent()

    // 验证码变更
    data class OnCodeChanged(val code: String) : RegisterEvent()

    // 密码变更
    data class OnPasswordChanged(val password: String) : RegisterEvent()

    // 确认密码变更
    data class OnConfirmPasswordChanged(val confirmPassword: String) : RegisterEvent()

    // 勾选协议
    data class OnAgreeChanged(val agree: Boolean) : RegisterEvent()

    // 发送验证码
    data class GetSmsCode(val type: Int) : RegisterEvent()

    // 注册
    data object Register : RegisterEvent()

    /**
     * Carries which RegisterDialog to show; pass RegisterDialog.None for no dialog.
     */
    data class ShowDialog(val dialog: RegisterDialog) : RegisterEvent()
}
