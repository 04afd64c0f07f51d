/*
 * Loads one fixed set of notice messages when the view model is created and publishes the list to
 * collectors. The request runs in viewModelScope; on success the list is stored in _agreements,
 * with null messages stored as an empty list, and on error nothing changes, so collectors keep
 * seeing the initial empty list. agreements shares that StateFlow only while someone collects it
 * and replays nothing to late joiners.
 */
package com.neusoft.niox.presentation

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.viewModelScope
import com.neusoft.niox.base.BaseViewModel
import com.neusoft.niox.model.resp.NoticeMessage
import com.neusoft.niox.net.Api
import com.neusoft.niox.net.RequestResult
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

@HiltViewModel
class AppProtocolVM @Inject constructor(
    private val api: Api,
    private val userDataStore: DataStore<Preferences>,
    @param:ApplicationContext private val context: Context
) : BaseViewModel() {

    // 使用 MutableStateFlow 来存储数据
    private val _agreements = MutableStateFlow<List<NoticeMessage>>(emptyList())

    // 暴露不可变的 SharedFlow 给外部
    val agreements: SharedFlow<List<NoticeMessage>> = _agreements.shareIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        replay = 0
    )

    /**
     * Loading starts at construction, before any UI collects; a result arriving early is kept in
     * _agreements and reaches the first collector when sharing starts.
     */
    init {
        // 初始化时请求数据
        getNoticeMessages()
    }

    private fun getNoticeMessages() {
        viewModelScope.launch {
            // The arguments are fixed, so every instance asks for the same message set.
            api.getNoticeMessages(
                useType = 0,
                messageId = "100003"
            ).also { requestResult ->
                when (requestResult) {
                    is RequestResult.Error -> {
                        // 可以在这里处理错误，比如记录日志或更新错误状态
                    }

                    is RequestResult.Success -> {
                        // StateFlow skips values equal to the current one, so an identical list
                        // emits nothing, and a second collector joining an active share sees only
                        // later changes because replay is 0.
                        _agreements.value = requestResult.data.messages ?: emptyList()
                    }
                }
            }
        }
    }


}
