/*
 * Restores the saved login and current-patient records from DataStore into global state when the
 * view model is created, then fetches hospital info. A failed fetch only sets a toast message. A
 * successful one stores the IM SDK app id and starts the IM login. The unread message count is
 * exposed as a shared flow.
 */
package com.neusoft.niox.presentation.main

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.neusoft.niox.base.BaseViewModel
import com.neusoft.niox.di.curPatientKey
import com.neusoft.niox.di.txAppId
import com.neusoft.niox.di.userInfoKey
import com.neusoft.niox.model.LoginResp
import com.neusoft.niox.model.resp.Patient
import com.neusoft.niox.net.Api
import com.neusoft.niox.net.RequestResult
import com.neusoft.niox.presentation.NioxApplication
import com.neusoft.niox.presentation.toast
import com.neusoft.niox.presentation.global.globalStateValue
import com.neusoft.niox.presentation.global.updateGlobalState
import com.neusoft.niox.presentation.web.WebViewHelper
import com.tencent.qcloud.tuicore.TUILogin
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

class MainViewModel @Inject constructor(
    private val api: Api,
    private val userDataStore: DataStore<Preferences>
) : BaseViewModel() {

    @ApplicationContext
    @Inject
    lateinit var context: Context

    init {
        launch {
            // Only the first preferences snapshot is read; a missing key gives an empty string.
            val userInfoJson = userDataStore.data.map { it[userInfoKey] }.firstOrNull() ?: ""
            // Empty input becomes "{}" so Gson builds an object instead of returning null.
            val loginInfo = Gson().fromJson(userInfoJson.ifEmpty { "{}" }, LoginResp::class.java)
            val curPatientInfoJson =
                userDataStore.data.map { it[curPatientKey] }.firstOrNull() ?: ""
            val patient =
                Gson().fromJson(curPatientInfoJson.ifEmpty { "{}" }, Patient::class.java)
            // Global state must hold loginInfo before getHospitalInfo runs, because that method
            // reads it to decide on the IM login.
            updateGlobalState {
                copy(
                    curPatient = patient,
                    loginInfo = loginInfo
                )
            }
            WebViewHelper.onLogin()
            getHospitalInfo()
        }
    }

    private val _unreadCount = MutableStateFlow<Int>(0)
    /**
     * WhileSubscribed keeps the state flow collected only while unreadCount has collectors.
     */
    val unreadCount = _unreadCount.shareIn(viewModelScope, SharingStarted.WhileSubscribed())

    private suspend fun getHospitalInfo() {
        when (val result = api.getHospitalInfo()) {
            is RequestResult.Error -> {
                // On failure txAppId is left unchanged and no IM login is tried.
                toast.value = result.msg
            }

            is RequestResult.Success -> {
                userDataStore.edit {
                    // A null sdkAppId is stored as "0"; an id of 12345 is stored as "12345".
                    it[txAppId] = (result.data.sdkAppId ?: 0).toString()
                }
                // Logs in only for a non-empty txAccountId when TUILogin reports no logged-in
                // user, so a repeated fetch does not log in twice.
                if ((globalStateValue.loginInfo.txAccountId ?: "").isNotEmpty() && !TUILogin.isUserLogined()) {
                    (context.applicationContext as NioxApplication).loginIm(
                        result.data.sdkAppId,
                        globalStateValue.loginInfo
                    )
                }
            }
        }
    }
}
