/*
 * Lists the dialogs the register screen can show; None means no dialog.
 */
package com.neusoft.niox.presentation.account.register

sealed class RegisterDialog {
    // 手机号已存在
    data object MobileAlreadyExist : RegisterDialog()

    data object None : RegisterDialog()
}
