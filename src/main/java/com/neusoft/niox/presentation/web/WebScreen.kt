/*
 * Shows a web page inside a Compose screen, using a WebView that WebVM supplies through its state.
 * WebScreen sets the target address on the view model, attaches it to the lifecycle, collects its
 * state and hands that to WebContent. WebContent sends system back presses into the page history
 * and shows the map-choosing sheet. It draws the app bar and the view only once the state holds a
 * WebView. WebAppBar's arrow steps back through page history before leaving the screen, and its
 * "Back" action pops the navigation stack straight away.
 */
package com.neusoft.niox.presentation.web

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imeNestedScroll
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.gson.Gson
import com.neusoft.niox.presentation.LocalNavController
import com.neusoft.niox.ui.theme.NIOXTheme
import com.neusoft.niox.ui.widget.NioxAppBar
import com.neusoft.niox.ui.widget.NioxAppBarDefaults
import com.neusoft.niox.ui.widget.SetupLifeCycle
import com.neusoft.niox.utils.NavControllerHolder
import com.neusoft.niox.utils.ext.createTargetUrl
import com.tencent.smtt.sdk.WebView

@Composable
fun WebScreen(
    title: String = "",
    path: String = "",
    extraParams: String = "",
    vm: WebVM = hiltViewModel()
) {
    // The page's address with the login filled in and the extra parameters appended, as WebAct builds it
    vm.lastUrl = path.createTargetUrl(Gson().fromJson(extraParams.ifEmpty { "{}" }, Map::class.java) as Map<String, Any>)
    SetupLifeCycle(LocalLifecycleOwner.current, vm)
    // Until the view model emits, an empty WebState() is used, so the WebView is null and only the
    // sheet is composed.
    val uiState = vm.state.collectAsState(initial = WebState()).value
    // A non-empty page title from the state wins over the title argument, e.g. "" in state falls
    // back to the caller's title.
    WebContent(
        uiState,
        true,
        uiState.title.ifEmpty { title }
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun WebContent(
    state: WebState,
    showBackArrow: Boolean,
    title: String
) {
    // Keyed on state, so the lambda always targets the WebView of the latest state; with a null
    // view it does nothing.
    val backAction: (() -> Unit) = remember(state) {
        { state.webView?.goBack() }
    }
    val canGoBack = state.canGoBack
    // Only intercepts system back while the page has history; otherwise the press goes to normal
    // navigation.
    BackHandler(
        enabled = canGoBack,
        onBack = remember(backAction) {
            { backAction.invoke() }
        }
    )
    ChooseMapSheet()
    if (state.webView != null) {
        Scaffold(
            Modifier.fillMaxSize(),
            topBar = {
                WebAppBar(showBackArrow, title, state.webView, backAction)
            },
            containerColor = MaterialTheme.colorScheme.primary
        ) {
            // The factory returns the view model's existing WebView instead of creating one, and
            // is rebuilt only when the state object changes.
            AndroidView(
                factory = remember(state) {
                    {
                        state.webView!!
                    }
                },
                Modifier
                    .fillMaxSize()
                    .padding(it)
                    .imePadding()
                    .imeNestedScroll()
            )
        }
    }
}

@Composable
fun WebAppBar(showBackArrow: Boolean, title: String, webView: WebView?, backAction: () -> Unit) {
    val navController = LocalNavController.current
    // Go back inside the page history first, leave the screen when there is none.
    val onBack: () -> Unit = remember(webView, backAction, navController) {
        {
            // Asks the WebView itself rather than state.canGoBack, so the arrow follows the page's
            // current history.
            if (webView != null && webView.canGoBack()) {
                backAction.invoke()
            } else {
                navController.navigateUp()
            }
        }
    }
    NioxAppBar(
        title = title,
        onBackPressed = onBack,
        navigationIcon = {
            if (showBackArrow) {
                NioxAppBarDefaults.DefaultNavigationIcon(onBack)
            } else {
                NioxAppBarDefaults.EmptyBackArrow()
            }
        },
        actions = {
            if (showBackArrow) {
                // Uses the global NavControllerHolder rather than the composition's controller,
                // and pops regardless of page history.
                IconButton(onClick = remember {
                    {
                        NavControllerHolder.navController.popBackStack()
                    }
                }) {
                    Text("Back")
                }
            }
        }
    )
}


@Preview(showBackground = true)
@Composable
fun WebContentPreview() {
    // The preview draws only the empty theme, with no web content.
    NIOXTheme {

    }
}
