/*
 * Shows a web page at full size by hosting an Android WebView in Compose. The WebView is created
 * once and kept by remember, then configured with JavaScript, wide viewport, overview mode and
 * zoom, with default clients so page navigation stays inside the view.
 */
package com.neusoft.niox.ui.widget

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun ComposeWebView(url: String) {
    val context = LocalContext.current
    val webView = remember { WebView(context) }
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = {
            with(webView) {
                settings.javaScriptEnabled = true
                settings.loadWithOverviewMode = true
                settings.useWideViewPort = true
                settings.setSupportZoom(true)
                webChromeClient = WebChromeClient()
                webViewClient = WebViewClient()
                // The url is loaded only when the factory creates the view; the update block is
                // empty, so recomposing with another url loads nothing new.
                loadUrl(url)
            }
            webView
        },
        update = { }
    )
}

@Preview
@Composable
fun ComposeWebViewPreview() {
    ComposeWebView(
        "https://www.baidu.com"
    )
}
