/*
 * Drives a password-reset phone verification form. Events arrive through onEvent, which writes the
 * phone and code into one MutableStateFlow and recomputes the button flags from it. Requesting a
 * code calls the API with the ForgetPassword code type, and a success starts a 60-second countdown
 * in the same state; further requests are ignored until it ends. State is exposed as a SharedFlow
 * with no replay, so a collector only sees updates emitted after it subscribes.
 */
package com.neusoft.niox.presentation.account.forgot.verify

import androidx.lifecycle.viewModelScope
import com.neusoft.niox.base.BaseViewModel
import com.neusoft.niox.net.Api
import com.neusoft.niox.net.RequestResult
import com.neusoft.niox.presentation.account.SmsCodeType
import com.neusoft.niox.presentation.toast
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class VerifyPhoneVM @Inject constructor(private val api: Api) : BaseViewModel() {
    private val _state = MutableStateFlow(VerifyPhoneState())
    val state: SharedFlow<VerifyPhoneState> = _state.shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 0)

    fun onEvent(event: VerifyPhoneEvent) {
        when (event) {
            is VerifyPhoneEvent.GetSmsCode -> getSmsCode(event.type)
            is VerifyPhoneEvent.OnPhoneChanged -> {
                _state.update { it.copy(phone = event.phone) }
                // Both flags depend on the phone, so both are recomputed here, while a code edit
                // only affects next.
                checkGetCodeAvailable()
                checkNextEnabled()
            }
            is VerifyPhoneEvent.OnCodeChanged -> {
                _state.update { it.copy(code = event.code) }
                checkNextEnabled()
            }
        }
    }

    private fun checkNextEnabled() {
        val value = _state.value
        // Only lengths are checked. An 11-character phone with a 5-character code keeps next
        // disabled, and the sixth code character enables it.
        val nextEnable = value.phone.length == 11 && value.code.length == 6
        // Updates only when the flag changes, so input that leaves it unchanged emits no extra
        // state.
        if (_state.value.nextEnabled != nextEnable) {
            _state.update { it.copy(nextEnabled = nextEnable) }
        }
    }

    private fun getSmsCode(type: Int) {
        // The voice button stays shown: no second code, and no second countdown, while one runs.
        if (_state.value.countdownSeconds > 0) return
        viewModelScope.launch {
            // The phone is read when the coroutine runs, and the caller's type is passed as the
            // third argument.
            val phone = _state.value.phone
            val result = api.getSmsCode(phone, SmsCodeType.ForgetPassword.type, type)
            when (result) {
                is RequestResult.Error -> toast.value = result.msg
                is RequestResult.Success -> {
                    toast.value = "验证码发送成功"
                    countdown()
                }
            }
        }
    }

    private fun checkGetCodeAvailable() {
        // An edited number does not bring the button back before the countdown ends.
        val getCodeEnable = _state.value.phone.length == 11 && _state.value.countdownSeconds == 0
        if (_state.value.getCodeEnabled != getCodeEnable) {
            _state.update { it.copy(getCodeEnabled = getCodeEnable) }
        }
    }

    private fun countdown() {
        // Disables the button at once, before the first tick is written.
        _state.update { it.copy(getCodeEnabled = false) }
        // Counts down one second at a time before the code can be requested again
        launch {
            for (i in 0 until 60) {
                // Writes 60, 59 and so on down to 1, each held for one second, and never 0, which
                // only the final update sets.
                _state.update { it.copy(countdownSeconds = 60 - i) }
                delay(1000L)
            }
            _state.update { it.copy(getCodeEnabled = true, countdownSeconds = 0) }
        }
    }
}
