package com.neusoft.niox.presentation.main.announcement

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import com.neusoft.niox.presentation.web.WebContent
import com.neusoft.niox.presentation.web.WebState
import com.neusoft.niox.ui.widget.SetupLifeCycle

@Composable
fun AnnouncementScreen(title: String = "", vm: AnnouncementVM = hiltViewModel()) {
    SetupLifeCycle(LocalLifecycleOwner.current, vm)
    // Until the view model's flow emits, an empty WebState() is used, so WebContent always has a
    // state.
    val state = vm.state.collectAsState(initial = WebState()).value
    WebContent(
        state = state,
        showBackArrow = false,
        title = title
    )
}
