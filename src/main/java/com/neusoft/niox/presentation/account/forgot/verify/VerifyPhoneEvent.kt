/*
 * Sealed, so a when over these three events can be exhaustive without an else branch.
 */
package com.neusoft.niox.presentation.account.forgot.verify

sealed class VerifyPhoneEvent {
    data class OnPhoneChanged(val phone: String) : VerifyPhoneEvent()
    data class OnCodeChanged(val code: String) : VerifyPhoneEvent()
    data class GetSmsCode(val type: Int) : VerifyPhoneEvent()
}
