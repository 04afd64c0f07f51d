/*
 * User actions on the password reset screen: submitting, and edits to either password field.
 */
package com.neusoft.niox.presentation.account.forgot.retrieve

sealed class RetrievePwdEvent {
    data object Retrieve: RetrievePwdEvent()
    data class OnPasswordChanged(val password: String): RetrievePwdEvent()
    data class OnConfirmPasswordChanged(val confirmPassword: String): RetrievePwdEvent()
}
