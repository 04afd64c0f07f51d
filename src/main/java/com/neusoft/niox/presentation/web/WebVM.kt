/*
 * Owns one WebView for a web screen and publishes its status as a stream of WebState values.
 * onCreate builds the view through WebViewHelper, with callbacks that update the state or remember
 * the last and after-login URLs. onResume reloads lastUrl into an empty view, and onDestroy tears
 * the view down. A coroutine started in init reloads lastUrl whenever the logged-in status flips,
 * if autoReloadAfterLogin allows.
 */
package com.neusoft.niox.presentation.web

import androidx.lifecycle.viewModelScope
import com.neusoft.niox.base.BaseViewModel
import com.neusoft.niox.presentation.global.globalState
import com.tencent.smtt.sdk.WebView
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update

open class WebVM
@Inject
constructor() : BaseViewModel() {
    private var webView: WebView? = null

    protected var autoReloadAfterLogin = true

    var key: WebKey = WebKey.Common

    var lastUrl: String = ""

    private var afterLoginUrl: String = ""

    private val _state = MutableStateFlow(WebState())
    // Active only while collected, and with no replay a new subscriber sees only later updates.
    val state: SharedFlow<WebState> = _state.shareIn(viewModelScope, SharingStarted.WhileSubscribed())

    init {
        viewModelScope.launch {
            // Reload the last page when the login state changes
            var preValue = globalState.value.loginInfo.isLoggedIn()
            globalState.collectLatest { value ->
                if (value.loginInfo.isLoggedIn() != preValue) {
                    preValue = value.loginInfo.isLoggedIn()
                    webView?.let {
                        if (autoReloadAfterLogin) {
                            WebViewHelper.loadUrl(it, lastUrl)
                        }
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Keeps the existing view if onCreate runs again.
        if (webView == null) {
            webView = WebViewHelper.createWebView(key, { value -> _state.update { it.copy(canGoBack = value) } },
                { value -> lastUrl = value },
                { value -> afterLoginUrl = value },
                { value -> _state.update { it.copy(needFinishAct = true, imCustom = value) } },
                { value -> _state.update { it.copy(title = value) } })

            _state.update { it.copy(webView = webView) }
        }
    }

    override fun onResume() {
        super.onResume()

        // An empty url means nothing is loaded yet, so lastUrl is opened.
        if (webView?.url.orEmpty().isEmpty()) {
            webView?.let { WebViewHelper.loadUrl(it, lastUrl) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.destroy()
        // Cleared so the login watcher skips reloads and a later onCreate builds a fresh view.
        webView = null
    }

    fun onEvent(event: WebEvent) {
    }
}
