/*
 * Shows the hospital introduction page by tying its view model to the current lifecycle and
 * passing the collected web state to the shared web view.
 */
package com.neusoft.niox.presentation.main.hospital_info

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import com.neusoft.niox.presentation.web.WebContent
import com.neusoft.niox.presentation.web.WebState
import com.neusoft.niox.ui.widget.SetupLifeCycle

/**
 *  Purpose：就医助手-医院介绍
 */
@Composable
fun HospitalInfoScreen(
    title: String = "",
    vm: HospitalInfoVM = hiltViewModel(),
) {
    val lifecycle = LocalLifecycleOwner.current
    SetupLifeCycle(lifecycle, vm)
    // Until the view model emits, an empty WebState is shown, so WebContent always has a value.
    val state = vm.state.collectAsState(WebState())
    WebContent(state.value, false, title)
}
