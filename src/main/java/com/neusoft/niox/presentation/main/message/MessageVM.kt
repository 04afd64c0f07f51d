/*
 * Backs the message screen by holding a MessageState, exposing it to the UI as a shared flow, and
 * changing it from login changes, UI events and API replies. Each globalState emission sets
 * isLogin and, when logged in, fetches the message groups. Refresh and Reload each set their own
 * indicator before the same fetch, which clears refreshing and picks the empty, content or error
 * state. Deleting calls the API, then drops the group from the local list without fetching again.
 */
package com.neusoft.niox.presentation.main.message

import androidx.lifecycle.viewModelScope

import com.neusoft.niox.base.BaseViewModel
import com.neusoft.niox.model.resp.MessageGroup
import com.neusoft.niox.net.Api
import com.neusoft.niox.net.RequestResult
import com.neusoft.niox.presentation.global.globalState
import com.neusoft.niox.presentation.toast

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update

@HiltViewModel
class MessageVM @Inject constructor(
    private val api: Api
) : BaseViewModel() {
    private val _state = MutableStateFlow(MessageState())
    val state: SharedFlow<MessageState> = _state.shareIn(
        viewModelScope,
        SharingStarted.WhileSubscribed()
    )

    init {
        launch {
            globalState.collectLatest { globalState ->
                _state.update {
                    it.copy(isLogin = globalState.loginInfo.isLoggedIn())
                }
                // A logged-out emission only changes isLogin; the groups and multiState from
                // before stay in state.
                if (globalState.loginInfo.isLoggedIn()) {
                    getMessageGroups()
                }
            }
        }
    }

    fun onEvent(event: MessageEvent) {
        when (event) {
            MessageEvent.Refresh -> refresh()
            MessageEvent.Reload -> reload()
            is MessageEvent.Delete -> deleteGroup(event.group)
        }
    }

    /**
     * Keeps the current content visible and only sets the pull indicator, unlike reload, which
     * swaps the whole screen to loading.
     */
    private fun refresh() {
        _state.update {
            it.copy(refreshing = true)
        }
        getMessageGroups()
    }

    private fun reload() {
        _state.update {
            it.copy(multiState = multiStateLoading)
        }
        getMessageGroups()
    }

    fun getMessageGroups() {
        launch {
            val result = api.getPatientMsgTypeList()
            when (result) {
                is RequestResult.Error -> _state.update {
                    // Clearing refreshing here stops a pending refresh indicator; old groups remain
                    // in state.
                    it.copy(multiState = multiStateError, refreshing = false)
                }

                is RequestResult.Success -> {
                    // A null list from the server is treated like an empty one, so it shows the
                    // empty state.
                    val groups = result.data.msgTypeDtoList ?: emptyList()
                    _state.update {
                        it.copy(
                            multiState = if (groups.isEmpty()) {
                                multiStateEmpty
                            } else multiStateContent,
                            messageGroups = groups,
                            refreshing = false
                        )
                    }
                }
            }
        }
    }

    private fun deleteGroup(group: MessageGroup) {
        launch {
            // A null categoryId is sent as an empty string.
            val result = api.deleteMsgGroup(group.categoryId ?: "")
            when (result) {
                is RequestResult.Error -> {
                    toast.value = result.msg
                }

                is RequestResult.Success -> {
                    // Groups match by categoryId, so when the deleted group's id is null, every
                    // group with a null id is removed too.
                    val groups = _state.value.messageGroups.filter {
                        it.categoryId != group.categoryId
                    }
                    _state.update {
                        it.copy(
                            multiState = if (groups.isEmpty()) {
                                multiStateEmpty
                            } else multiStateContent,
                            messageGroups = groups
                        )
                    }
                    toast.value = "删除成功"
                }
            }
        }
    }

}
