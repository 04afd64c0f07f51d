package com.neusoft.niox.presentation.main.assistant

import com.neusoft.niox.config.Config
import com.neusoft.niox.presentation.web.WebKey
import com.neusoft.niox.presentation.web.WebVM
import com.neusoft.niox.presentation.web.WebViewHelper
import com.neusoft.niox.utils.ext.createTargetUrl
import javax.inject.Inject

class AssistantVM @Inject constructor() : WebVM() {
    init {
        autoReloadAfterLogin = true
        key = WebKey.Assistant
        lastUrl = Config.assistantUrl.createTargetUrl()
    }

    override fun onResume() {
        super.onResume()
        // This reloads only for the assistant key. With no held view the lookup gives null, so
        // nothing happens.
        if (key == WebKey.Assistant) {
            WebViewHelper.webViewHolder[WebKey.Assistant]?.reload()
        }
    }
}
