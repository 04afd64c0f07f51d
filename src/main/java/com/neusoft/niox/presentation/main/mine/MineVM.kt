/*
 * Loads feature groups from the API into a shared MineState stream and mirrors the login flag from
 * the global state. Construction marks the page as loading, starts the first fetch and begins
 * collecting globalState. onEvent routes to refresh, reload or logout. Refresh and reload only
 * differ in which flag they set before calling the same fetch, and that fetch clears refreshing
 * whether it succeeds or fails. Logout clears the user data store, then the global state, then the
 * web view session, in that order inside one coroutine.
 */
package com.neusoft.niox.presentation.main.mine

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.viewModelScope

import com.neusoft.niox.base.BaseViewModel
import com.neusoft.niox.di.clear
import com.neusoft.niox.model.resp.convertToFeatureGroups
import com.neusoft.niox.net.Api
import com.neusoft.niox.net.RequestResult
import com.neusoft.niox.presentation.global.clearGlobalState
import com.neusoft.niox.presentation.global.globalState
import com.neusoft.niox.presentation.web.WebViewHelper

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update

class MineVM @Inject constructor(
    private val api: Api,
    private val userDataStore: DataStore<Preferences>
) : BaseViewModel() {

    private val _state = MutableStateFlow(MineState())
    /**
     * Collectors share one upstream that runs only while at least one is subscribed. shareIn uses
     * replay 0 by default, so a new collector sees only emissions made after it subscribes.
     */
    val state = _state.shareIn(
        viewModelScope, started = SharingStarted.WhileSubscribed()
    )


    init {
        _state.value.apply {
            multiState = multiStateLoading
        }.also {
            _state.value = it
        }

        getFeatures()

        launch {
            // With collectLatest, if a newer global state arrives while an update is still in
            // progress, the pending update is dropped in favour of the newer one.
            globalState.collectLatest {  globalState ->
                _state.update { it.copy(isLogin = globalState.loginInfo.isLoggedIn()) }
            }
        }
    }

    fun onEvent(event: MineEvent) {
        when (event) {
            MineEvent.Refresh -> refresh()
            MineEvent.Reload -> reload()
            MineEvent.Logout -> logout()
        }
    }

    fun refresh() {
        _state.update {
            it.copy(refreshing = true)
        }

        getFeatures()
    }

    private fun reload() {
        _state.update {
            it.copy(multiState = multiStateLoading)
        }

        getFeatures()
    }

    private fun getFeatures() {
        launch {
            val result = api.getFeatures()

            when (result) {
                is RequestResult.Success -> {
                    // A missing list counts as empty. Zero DTOs selects multiStateEmpty, and three
                    // DTOs selects multiStateContent.
                    val featuresDtos = result.data.featuresDtos ?: emptyList()

                    _state.update {
                        it.copy(
                            multiState = if (featuresDtos.isEmpty()) multiStateEmpty else multiStateContent,
                            refreshing = false,
                            featureGroups = featuresDtos.convertToFeatureGroups()
                        )
                    }
                }

                is RequestResult.Error -> {
                    // The featureGroups from the last successful load stay in the state. Only the
                    // page status and the refreshing flag change.
                    _state.update {
                        it.copy(multiState = multiStateError, refreshing = false)
                    }
                }
            }
        }
    }

    private fun logout() {
        launch {
            // 清空登录状态
            userDataStore.clear()
            clearGlobalState()
            WebViewHelper.onLogout()
        }
    }
}
