/*
 * Holds the status of a web screen: its WebView, back-navigation and finish flags, custom payload
 * and titles.
 */
package com.neusoft.niox.presentation.web

import com.neusoft.niox.model.IMCustom
import com.tencent.smtt.sdk.WebView

data class WebState(
    var webView: WebView? = null,
    var canGoBack: Boolean = false,
    var needFinishAct: Boolean = false,
    var imCustom: IMCustom = IMCustom(),
    var dynamicTitle: String = "",
    var title: String = "",
)
