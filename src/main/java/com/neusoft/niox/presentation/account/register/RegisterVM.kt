/*
 * Drives the registration screen. UI events enter through onEvent, and each edit replaces the
 * immutable RegisterState in _state, then recomputes whether registration can be submitted; the UI
 * reads this state as a shared flow. Requesting an SMS code checks the phone, calls the API and,
 * on success, starts a sixty-second countdown that blocks further requests. Registering compares
 * the two passwords, shows loading, calls the API and sets popup on success. Messages reach the UI
 * through the inherited toast and loading holders.
 */
package com.neusoft.niox.presentation.account.register

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.neusoft.niox.base.BaseViewModel
import com.neusoft.niox.base.hide
import com.neusoft.niox.model.resp.NoticeMessage
import com.neusoft.niox.net.Api
import com.neusoft.niox.net.RequestResult
import com.neusoft.niox.presentation.account.SmsCodeType
import com.neusoft.niox.presentation.toast
import com.neusoft.niox.utils.ext.validateOnlyNumber
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class RegisterVM @Inject constructor(
    private val api: Api,
) : BaseViewModel() {
    private val _state = MutableStateFlow(RegisterState())
    /**
     * Replays the latest state to new collectors and collects _state only while the UI subscribes;
     * every write in this class goes through _state.
     */
    val state: SharedFlow<RegisterState> = _state.shareIn(viewModelScope, SharingStarted.WhileSubscribed(), replay = 1)

    var agreements= listOf<NoticeMessage>()

    fun init(agreementsString: String){
        // An empty argument becomes an empty JSON array, so agreements ends up as an empty list
        // rather than the null Gson gives for empty input.
        val agreementsJson = if (agreementsString.isEmpty()) "[]" else agreementsString
        agreements = Gson().fromJson(agreementsJson, object :TypeToken<List<NoticeMessage>>(){}.type)
    }

    fun onEvent(event: RegisterEvent) {
        when (event) {
            is RegisterEvent.GetSmsCode -> { getSmsCode(event.type) }
            RegisterEvent.Register -> { register() }
            is RegisterEvent.ShowDialog -> { _state.update { it.copy(dialog = event.dialog) } }
            is RegisterEvent.OnAgreeChanged -> { _state.update { it.copy(agree = event.agree) }; checkRegisterAvailable() }
            is RegisterEvent.OnCodeChanged ->{ event.code.validateOnlyNumber(6){ code ->
                _state.update { it.copy(code = code) }
                // Recomputed after each field change, since the submit flag depends on all five
                // fields together.
                checkRegisterAvailable()
            } }
            is RegisterEvent.OnConfirmPasswordChanged -> { _state.update { it.copy(confirmPassword = event.confirmPassword) }; checkRegisterAvailable() }
            is RegisterEvent.OnPasswordChanged -> { _state.update { it.copy(password = event.password) }; checkRegisterAvailable() }
            is RegisterEvent.OnPhoneChanged -> { event.phone.validateOnlyNumber(11){ phone ->
                _state.update { it.copy(phone = phone) }
                checkRegisterAvailable()
            } }
        }
    }

    private fun checkRegisterAvailable(){
        // Example: an 11-digit phone, a 6-digit code, agree true and both passwords non-empty give
        // true; whether the passwords match is checked later, in register.
        val available = _state.value.run { phone.length == 11 && code.length == 6 && agree && password.isNotEmpty() && confirmPassword.isNotEmpty() }
        // Copies the state only when the flag actually flips.
        if(_state.value.registerEnabled != available) {
            _state.update { it.copy(registerEnabled = available) }
        }
    }
    private fun checkGetCodeAvailable(){
        val available = _state.value.run { phone.length == 11 }
        if(_state.value.getCodeEnabled != available) {
            _state.update { it.copy(getCodeEnabled = available) }
        }
    }

    private fun getSmsCode(type: Int){
        // The voice button stays shown: no second code, and no second countdown, while one runs.
        if (_state.value.countdownSeconds > 0) return
        val phoneNumber = _state.value.phone
        if (phoneNumber.length != 11) {
            toast.value = "请输入正确的手机号"
            return
        }
        viewModelScope.launch {
            // Always requests the Register code type; the event's type goes through unchanged as
            // the third argument.
            api.getSmsCode(phoneNumber, SmsCodeType.Register.type, type).also {
                when(it) {
                    is RequestResult.Error -> {
                        // error code 55: the phone number is already registered
                        if (it.code == 0x37) {
                            _state.update { it.copy(dialog = RegisterDialog.MobileAlreadyExist) }
                        }else toast.value = it.msg
                    }
                    is RequestResult.Success -> {
                        toast.value = "验证码发送成功"
                        // The countdown starts only after a successful send, so a failed request
                        // leaves countdownSeconds at zero and allows an immediate retry.
                        countdown()
                    }
                }
            }
        }
    }

    private fun register(){
        // Snapshot taken once, so the request uses these values even if the user edits fields
        // while it runs.
        val state = _state.value
        if (state.password != state.confirmPassword) {
            toast.value = "两次密码不一致"
            return
        }
        loading.value = ""
        viewModelScope.launch {
            api.register(state.phone, state.code, state.password).also {
                // Hidden before branching, so loading clears on both error and success.
                loading.hide()
                when(it) {
                    is RequestResult.Error -> { toast.value = it.msg }
                    is RequestResult.Success -> {
                        toast.value = "注册成功"
                        _state.update { it.copy(popup = true) }
                    }
                }
            }
        }
    }

    private fun countdown(){
        // Disables the code button for the whole countdown, alongside the countdownSeconds guard
        // in getSmsCode.
        _state.update { it.copy(getCodeEnabled = false) }
        launch {
            val totalSeconds = 60
            // second runs from 0 to 59, so countdownSeconds shows 60, 59, down to 1, one second
            // each; after about 60 seconds it resets to 0 and the code button is re-enabled.
            repeat(totalSeconds) { second ->
                _state.update { it.copy(countdownSeconds = totalSeconds - second) }
                delay(1000)
            }
            _state.update { it.copy(getCodeEnabled = true, countdownSeconds = 0) }
        }
    }
}
