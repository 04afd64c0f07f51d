/*
 * Loads one room's chat history and plays its voice messages. init must run first, since it stores
 * the room id that every fetch, reload included, sends. Fetched rows are sorted and published with
 * a multi-state picked from the result. Audio taps drive the shared AudioPlayer and flag the
 * playing row.
 */
package com.neusoft.niox.presentation.im.history

import android.text.TextUtils
import com.neusoft.niox.base.BaseViewModel
import com.neusoft.niox.model.resp.RoomChatDto
import com.neusoft.niox.net.Api
import com.neusoft.niox.net.RequestResult
import com.neusoft.niox.utils.logE
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.tuichat.component.AudioPlayer
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ChatHistoryVM @Inject constructor(private val api: Api) : BaseViewModel() {

    private var id: String = ""
    private val _state = MutableStateFlow(ChatHistoryState())
    val state: StateFlow<ChatHistoryState> = _state.asStateFlow()

    fun init(id: String) {
        this.id = id
        getData()
    }

    fun onEvent(event: ChatHistoryEvent) {
        when (event) {
            ChatHistoryEvent.Reload -> reload()
            is ChatHistoryEvent.PlayAudio -> playAudio(event.message)
        }
    }

    private fun reload() {
        // Switches the view back to loading before refetching; rows from the last load stay until
        // the result arrives.
        _state.update { it.copy(multiState = multiStateLoading) }
        getData()
    }

    private fun getData() {
        launch {
            when (val result = api.getRoomChat(id)) {
                is RequestResult.Success -> {
                    // A null list counts as empty, and rows run oldest first: timestamps 30, 10,
                    // 20 become 10, 20, 30.
                    val history = result.data.roomChatDtoList.orEmpty()
                        .sortedBy { it.msgTimestamp }
                    _state.update {
                        it.copy(
                            history = history,
                            multiState = if (history.isEmpty()) {
                                multiStateEmpty
                            } else {
                                multiStateContent
                            }
                        )
                    }
                }
                is RequestResult.Error -> {
                    _state.update { it.copy(multiState = multiStateError) }
                }
            }
        }
    }

    private fun playAudio(message: RoomChatDto) {
        // The flags are set on copies of the rows: a state holding the same rows would equal the old one and
        // the play icon would not redraw.
        val history = _state.value.history.map { it.copy() }
        val audioUrl = message.contentData.audioUrl
        logE("ChatHistoryVM","audioUrl:${audioUrl}")
        // A tap while anything is playing only stops it and clears every audio row's flag; it
        // never starts the tapped message.
        if (AudioPlayer.getInstance().isPlaying()){
            AudioPlayer.getInstance().stopPlay()
            history.filter { it.objectName == HistoryMessageType.Audio.type }
                .forEach { it.playingAudio = false }
            _state.update { it.copy(history = history) }
            return
        }
        // A null or empty url ends here with a toast, before any flag is set.
        if (TextUtils.isEmpty(audioUrl?:"")) {
            ToastUtil.toastLongMessage("语音文件还未下载完成")
            return
        }
        // Matching is by value, so the copy equal to message is found; if no row equals it, first
        // throws.
        val playing = history.first { it == message }
        playing.playingAudio = true

        _state.update { it.copy(history = history) }
        // The completion callback clears only this message's flag.
        AudioPlayer.getInstance().startPlay(audioUrl) {
            // Identity is checked so that rows already replaced by a later tap's copies are left
            // as they are.
            _state.update { s -> s.copy(history = s.history.map { if (it === playing) it.copy(playingAudio = false) else it }) }
        }
    }

}
