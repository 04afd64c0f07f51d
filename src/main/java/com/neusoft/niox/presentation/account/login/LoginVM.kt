/*
 * Drives a phone login screen: it holds one LoginState in a MutableStateFlow, changes it in
 * response to UI events, and exposes it, and a list of agreement notices, as SharedFlows that run
 * only while collected. Every input event updates the state and then recomputes loginEnabled. A
 * login request uses a snapshot of the state; on success it stores the user as JSON in DataStore,
 * updates global state and sets popup. Sending an SMS code starts a 60-second countdown, and no
 * new code is requested until it ends.
 */
package com.neusoft.niox.presentation.account.login

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.viewModelScope
import com.neusoft.niox.base.BaseViewModel
import com.neusoft.niox.base.hide
import com.neusoft.niox.di.userInfoKey
import com.neusoft.niox.model.resp.NoticeMessage
import com.neusoft.niox.net.Api
import com.neusoft.niox.net.RequestResult.Error
import com.neusoft.niox.net.RequestResult.Success
import com.neusoft.niox.net.toJson
import com.neusoft.niox.presentation.account.SmsCodeType
import com.neusoft.niox.presentation.account.login.LoginEvent.GetSmsCode
import com.neusoft.niox.presentation.account.login.LoginEvent.Login
import com.neusoft.niox.presentation.account.login.LoginEvent.OnAgreeChanged
import com.neusoft.niox.presentation.account.login.LoginEvent.OnCodeChanged
import com.neusoft.niox.presentation.account.login.LoginEvent.OnLoginTypeChanged
import com.neusoft.niox.presentation.account.login.LoginEvent.OnPasswordChanged
import com.neusoft.niox.presentation.account.login.LoginEvent.OnPhoneChanged
import com.neusoft.niox.presentation.global.updateGlobalState
import com.neusoft.niox.presentation.toast
import com.neusoft.niox.presentation.web.WebViewHelper
import com.neusoft.niox.utils.ext.validateOnlyNumber
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginVM @Inject constructor(
	private val api: Api,
	private val dataStore: DataStore<Preferences>,
) : BaseViewModel() {
	@ApplicationContext
	@Inject
	lateinit var context: Context

	private val _agreements = MutableStateFlow(listOf<NoticeMessage>())
	val agreements: SharedFlow<List<NoticeMessage>> = _agreements.shareIn(viewModelScope, WhileSubscribed())

	private val _state = MutableStateFlow(LoginState())
	val state: SharedFlow<LoginState> = _state.shareIn(viewModelScope, WhileSubscribed())

	init {
		// Notices start loading as soon as the view model is created, before any screen collects
		// agreements.
		getNoticeMessages()
	}

	private fun getNoticeMessages() {
		viewModelScope.launch {
			when (val response = api.getNoticeMessages(useType = 0, messageId = "100003")) {
				is Error -> {}
				is Success -> _agreements.value = response.data.messages ?: emptyList()
			}
		}
	}

	fun onEvent(event: LoginEvent) {
		when (event) {
			is GetSmsCode -> getSmsCode(event.type)
			Login -> login()
			is OnAgreeChanged -> {
				_state.update { it.copy(agree = event.agree) }
				checkLoginAvailable()
			}

			is OnCodeChanged -> {
				// State and the login button change only inside this callback, so input the
				// validator does not pass on leaves the old code in place.
				event.code.validateOnlyNumber(6) { code ->
					_state.update { it.copy(code = code) }
					checkLoginAvailable()
				}
			}

			is OnPasswordChanged -> {
				_state.update { it.copy(password = event.password) }
				checkLoginAvailable()
			}

			is OnPhoneChanged -> {
				event.phone.validateOnlyNumber(11) { phone ->
					_state.update { it.copy(phone = phone) }
					checkLoginAvailable()
				}
			}

			is OnLoginTypeChanged -> {
				_state.update { it.copy(loginType = event.loginType) }
				checkLoginAvailable()
			}
		}
	}

	/**
	 * Recomputes loginEnabled from the current state, so every event that changes an input must
	 * call it afterwards.
	 */
	private fun checkLoginAvailable() {
		val data = _state.value

		// For example, in SmsCode mode with an 11-digit phone, a 5-digit code and agree set to
		// true, the button stays off; in the other mode, any non-empty password is enough.
		val enabled = if (data.loginType == LoginType.SmsCode) {
			data.phone.length == 11 && data.code.length == 6 && data.agree
		} else {
			data.phone.length == 11 && data.password.isNotEmpty() && data.agree
		}

		// Writes only when the value actually changes.
		if (_state.value.loginEnabled != enabled) {
			_state.update { it.copy(loginEnabled = enabled) }
		}
	}

	private fun checkGetCodeAvailable() {
		val enabled = _state.value.phone.length == 11

		if (_state.value.getCodeEnabled != enabled) {
			_state.update { it.copy(getCodeEnabled = enabled) }
		}
	}

	private fun getSmsCode(type: Int) {
		// The voice button stays shown: no second code, and no second countdown, while one runs.
		if (_state.value.countdownSeconds > 0) return
		// Any phone that is not exactly 11 characters is rejected before the network call.
		if (_state.value.phone.length != 11) {
			toast.value = "请输入正确的手机号"
			return
		}
		viewModelScope.launch {
			// The phone is read again inside the coroutine, not captured before launch.
			val phone = _state.value.phone
			when (val response = api.getSmsCode(phone, SmsCodeType.Login.type, type)) {
				is Error -> toast.value = response.msg
				is Success -> {
					toast.value = "验证码发送成功"
					countdown()
				}
			}
		}
	}

	private fun login() {
		// The request uses this snapshot, so edits made while it runs are not sent.
		val data = _state.value
		loading.value = "登录中…"
		launch {
			val response = api.login(
				phone = data.phone,
				password = data.password,
				code = data.code,
				loginType = data.loginType
			)
			// Loading is hidden before the result is checked, so it goes away on success and on
			// error.
			loading.hide()
			when (response) {
				is Error -> toast.value = response.msg
				is Success -> {
					toast.value = "登录成功"
					dataStore.edit { it[userInfoKey] = response.data.toJson() }
					// Order matters here: user info is already stored, then global state is
					// updated, and popup flips last, after the 200 ms delay.
					withContext(Dispatchers.Main) {
						WebViewHelper.onLogin()
						delay(200)
						updateGlobalState { it.copy(loginInfo = response.data) }
						_state.update { it.copy(popup = true) }
					}
				}
			}
		}
	}

	/**
	 * Runs next only for an 11-character phone; an empty phone and a wrong length get the same
	 * toast.
	 */
	fun checkPhone(next: () -> Unit) {
		when (val phone = _state.value.phone) {
			"" -> toast.value = "请输入正确的手机号"
			else -> {
				if (phone.length == 11) {
					next()
				} else {
					toast.value = "请输入正确的手机号"
				}
			}
		}
	}

	private fun countdown() {
		// The button is disabled before the countdown coroutine starts, so a quick second tap
		// can't see it enabled.
		_state.update { it.copy(getCodeEnabled = false) }
		launch {
			val count = 60

			// Counts down from 60 to 1, one value per second, so the button is locked for about 60
			// seconds before it re-enables and countdownSeconds resets to 0.
			for (i in 0 until count) {
				_state.update { it.copy(countdownSeconds = count - i) }
				delay(1000)
			}

			// Resetting the count to 0 is what lets getSmsCode accept a new request.
			_state.update { it.copy(getCodeEnabled = true, countdownSeconds = 0) }
		}
	}
}
