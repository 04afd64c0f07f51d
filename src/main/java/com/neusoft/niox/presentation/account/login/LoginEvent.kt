/*
 * Sealed set of login-screen input events, so a when over LoginEvent can be exhaustive without an
 * else branch.
 */
package com.neusoft.niox.presentation.account.login

sealed class LoginEvent {

    data class OnPasswordChanged(val password: String) : LoginEvent()

    data class OnPhoneChanged(val phone: String) : LoginEvent()

    /**
     * A singleton with no payload, unlike the other events.
     */
    data object Login : LoginEvent()

    data class OnCodeChanged(val code: String) : LoginEvent()

    data class OnAgreeChanged(val agree: Boolean) : LoginEvent()

    data class GetSmsCode(val type: Int) : LoginEvent()

    data class OnLoginTypeChanged(val loginType: LoginType) : LoginEvent()

}
