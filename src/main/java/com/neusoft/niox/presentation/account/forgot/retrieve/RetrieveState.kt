/*
 * Every field is a var defaulting to empty text or false, so a bare constructor yields a blank
 * form with submit and popup off.
 */
package com.neusoft.niox.presentation.account.forgot.retrieve

data class RetrieveState(
    var phone: String = "",
    var code: String = "",
    var password: String = "",
    var confirmPassword: String = "",
    var submitEnabled: Boolean = false,
    var popup: Boolean = false
)
