/*
 * Renders a chat history list in Compose. ChatHistoryScreen collects the view model's state and
 * turns audio taps and reload requests into ChatHistoryEvent calls. ChatHistoryContent draws an
 * app bar whose back action pops the navigation stack. It hands the state's multiState and the
 * reload callback to MultiStateWidget, which wraps the message list. Each history entry is routed
 * by its objectName to a text, audio, image or custom renderer.
 */
package com.neusoft.niox.presentation.im.history

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.neusoft.niox.R

import com.neusoft.niox.model.resp.RoomChatDto
import com.neusoft.niox.presentation.LocalNavController
import com.neusoft.niox.ui.theme.NIOXTheme
import com.neusoft.niox.ui.widget.NioxAppBar
import com.neusoft.niox.ui.widget.multistate.MultiStateWidget

@Preview
@Composable
fun ChatHistoryPreview() {
    NIOXTheme {
        // The preview uses a default ChatHistoryState and the no-op default callbacks.
        ChatHistoryContent(state = ChatHistoryState())
    }
}

@Composable
fun ChatHistoryScreen(viewModel: ChatHistoryVM) {
    // collectAsState recomposes this screen on every new state emission, and .value reads the
    // current snapshot.
    val state = viewModel.state.collectAsState().value
    ChatHistoryContent(
        state = state,
        playAudio = { dto ->
            viewModel.onEvent(ChatHistoryEvent.PlayAudio(dto))
        },
        reload = { viewModel.onEvent(ChatHistoryEvent.Reload) }
    )
}

@Composable
fun ChatHistoryContent(
    state: ChatHistoryState,
    playAudio: (RoomChatDto) -> Unit = {},
    reload: () -> Unit = {},
) {
    val navController = LocalNavController.current
    Scaffold(
        topBar = {
            NioxAppBar(title = stringResource(R.string.history), onBackPressed = { navController.popBackStack() })
        },
        contentColor = MaterialTheme.colorScheme.background
    ) { padding ->
        MultiStateWidget(
            modifier = Modifier.padding(padding),
            state = state.multiState,
            reload = reload,
        ) {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // Entries are laid out in the order of state.history.
                items(state.history) {
                    MessageContent(dto = it, playAudio = playAudio)
                }
            }
        }
    }
}

// 消息的显示
@Composable
private fun MessageContent(
    dto: RoomChatDto = RoomChatDto(),
    playAudio: (RoomChatDto) -> Unit = {},
) {
    // objectName is matched against each HistoryMessageType's type value, and a null or unmatched
    // name falls through to else.
    when (dto.objectName) {
        HistoryMessageType.Text.type -> {
            TextContent(dto)
        }

        HistoryMessageType.Audio.type -> {
            AudioContent(message = dto, onClick = { playAudio(dto) })
        }

        HistoryMessageType.Image.type -> {
            ImageContent(message = dto, onClick = { })
        }

        HistoryMessageType.Custom.type -> {
            CustomContent(dto)
        }

        else -> {
            // Unknown types show the raw objectName, or empty text when it is null.
            Text(text = dto.objectName ?: "")
        }
    }
}
