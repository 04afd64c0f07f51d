/*
 * Every field is a var defaulting to empty text, both flags off and a zero countdown.
 */
package com.neusoft.niox.presentation.account.forgot.verify

data class VerifyPhoneState(
    var phone: String = "",
    var code: String = "",
    var nextEnabled: Boolean = false,
    var getCodeEnabled: Boolean = false,
    var countdownSeconds: Int = 0
)
