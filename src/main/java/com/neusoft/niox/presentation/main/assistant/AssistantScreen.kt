/*
 * Shows the assistant web page without a back arrow, using AssistantVM's state flow, and binds the
 * view model to the screen's lifecycle. A top-level flow of string parameters starts out empty.
 */
package com.neusoft.niox.presentation.main.assistant

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import com.neusoft.niox.presentation.web.WebContent
import com.neusoft.niox.presentation.web.WebState
import com.neusoft.niox.ui.widget.SetupLifeCycle
import kotlinx.coroutines.flow.MutableStateFlow

val assistantParams = MutableStateFlow(emptyMap<String, String>())

@Composable
fun AssistantScreen(defaultTitle: String = "", vm: AssistantVM = hiltViewModel()) {
    SetupLifeCycle(LocalLifecycleOwner.current, vm)
    val state = vm.state.collectAsState(initial = WebState()).value
    // The page title falls back to defaultTitle whenever state.title is empty.
    WebContent(
        state = state,
        showBackArrow = false,
        title = state.title.ifEmpty { defaultTitle }
    )
}
