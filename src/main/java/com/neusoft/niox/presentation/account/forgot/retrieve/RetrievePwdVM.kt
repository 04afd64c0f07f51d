/*
 * Holds the password reset form once the phone number and SMS code are known. init stores those
 * two values, and onEvent records edits to the two password fields or triggers a submit. Every
 * field edit recomputes whether submit is enabled. submit checks password strength locally, then
 * calls api.forgetPassword and reports the outcome through the inherited toast and loading values,
 * setting popup only on success.
 */
package com.neusoft.niox.presentation.account.forgot.retrieve

import androidx.lifecycle.viewModelScope
import com.neusoft.niox.base.BaseViewModel
import com.neusoft.niox.base.hide
import com.neusoft.niox.net.Api
import com.neusoft.niox.net.RequestResult
import com.neusoft.niox.presentation.toast
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update

@HiltViewModel
class RetrievePwdVM @Inject constructor(private val api: Api) : BaseViewModel() {

    private val _state = MutableStateFlow(RetrieveState())
    /**
     * Shared with no replay, and upstream collection runs only while a subscriber exists, so
     * collectors receive only the values emitted after they subscribe.
     */
    val state: SharedFlow<RetrieveState> = _state.shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 0)

    /**
     * Must run before a Retrieve event, because submit sends the phone and code stored here.
     */
    fun init(phone: String, code: String) {
        _state.update { it.copy(phone = phone, code = code) }
    }

    fun onEvent(event: RetrievePwdEvent) {
        when (event) {
            RetrievePwdEvent.Retrieve -> submit()
            is RetrievePwdEvent.OnConfirmPasswordChanged -> {
                _state.update { it.copy(confirmPassword = event.confirmPassword) }
                checkSubmitAvailable()
            }
            is RetrievePwdEvent.OnPasswordChanged -> {
                _state.update { it.copy(password = event.password) }
                checkSubmitAvailable()
            }
        }
    }

    private fun checkSubmitAvailable() {
        val state = _state.value
        // Both fields must be non-empty and equal: "abc"/"abc" enables submit, while "abc"/"" or
        // "abc"/"abd" does not. The state is updated only when the flag actually changes.
        val submitEnabled = state.password.count() > 0 && state.confirmPassword.count() > 0
                && state.password == state.confirmPassword
        if (_state.value.submitEnabled != submitEnabled) {
            _state.update { it.copy(submitEnabled = submitEnabled) }
        }
    }

    /**
     * 密码 8 到 20 位，大写字母、小写字母、数字和特殊符号至少包含三种
     */
    private fun validatePassword() = _state.value.password.let { pwd ->
        pwd.length in 8..20 && listOf("[A-Z]", "[a-z]", "\\d", "[!@#$%^&*()_+\\-={};':\"|,.<>/?]")
            .count { Regex(it).containsMatchIn(pwd) } >= 3
    }

    private fun submit() {
        // Applies the strength rule above. "Abcdefg1" has 8 characters and three classes (upper,
        // lower, digit), so it passes. "abcdefg12" has only two classes, so it fails and shows the
        // toast without sending any request.
        if (!validatePassword()) {
            toast.value = "密码至少8位，且至少包含大小写字母、数字、特殊符号其中三种"
            return
        }
        val state = _state.value
        // Loading is set before the request, and each result branch hides it before posting its
        // toast.
        loading.value = ""

        viewModelScope.launch {
            when (val ret = api.forgetPassword(state.phone, state.code, state.password)) {
                is RequestResult.Error -> {
                    loading.hide()
                    toast.value = ret.msg
                }
                is RequestResult.Success -> {
                    loading.hide()
                    withContext(Dispatchers.Main) {
                        toast.value = "重置成功"
                        // popup becomes true only after the server accepts the reset.
                        _state.update { it.copy(popup = true) }
                    }
                }
            }
        }
    }
}
