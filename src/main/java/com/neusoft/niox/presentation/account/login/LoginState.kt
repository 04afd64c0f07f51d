/*
 * Holds login form values and UI flags with defaults: empty text, agreement off, login disabled,
 * code request enabled, password mode, no popup.
 */
package com.neusoft.niox.presentation.account.login

data class LoginState(
    var phone: String = "",
    var password: String = "",
    var code: String = "",
    var agree: Boolean = false,
    var loginEnabled: Boolean = false,
    var getCodeEnabled: Boolean = true,
    var countdownSeconds: Int = 0,
    var loginType: LoginType = LoginType.Password,
    var popup: Boolean = false
)
