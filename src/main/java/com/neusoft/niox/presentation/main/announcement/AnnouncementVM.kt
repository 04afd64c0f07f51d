/*
 * Sets up a WebVM for announcements with its own WebKey and a start URL derived from Config.
 */
package com.neusoft.niox.presentation.main.announcement

import com.neusoft.niox.config.Config
import com.neusoft.niox.presentation.web.WebKey
import com.neusoft.niox.presentation.web.WebVM
import com.neusoft.niox.utils.ext.createTargetUrl
import javax.inject.Inject

class AnnouncementVM @Inject constructor() : WebVM() {
    init {
        autoReloadAfterLogin = false
        key = WebKey.Announcement
        // The start URL is the configured announcement address passed through createTargetUrl.
        lastUrl = Config.announcementUrl.createTargetUrl()
    }
}
