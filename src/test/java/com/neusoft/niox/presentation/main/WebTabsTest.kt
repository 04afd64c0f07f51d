/*
 * Checks that each web-backed tab loads its own page. The app starts logged out on Home, then each
 * menu is selected in turn. The test waits until the web view held under that tab's key reports
 * the configured path turned into a full target URL.
 */
package com.neusoft.niox.presentation.main

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.neusoft.niox.config.Config
import com.neusoft.niox.presentation.web.WebKey
import com.neusoft.niox.presentation.web.WebViewHelper
import com.neusoft.niox.utils.ext.createTargetUrl
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebTabsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun close() = closeTabs()

    @Test
    fun eachWebTabLoadsItsPage() {
        // Emptying the holder first means a web view left from an earlier test cannot pass the
        // wait with an old URL.
        WebViewHelper.webViewHolder.clear()
        startTabs(null, MainMenu.Home)
        listOf(
            Triple(MainMenu.Assistant, WebKey.Assistant, Config.assistantUrl),
            Triple(MainMenu.HospitalInfo, WebKey.Hospital, Config.hospitalInfoUrl),
            Triple(MainMenu.Announcement, WebKey.Announcement, Config.announcementUrl),
        ).forEach { (menu, key, path) ->
            mainCurMenu.value = menu
            compose.waitFor { WebViewHelper.webViewHolder[key]?.url == path.createTargetUrl() }
        }
    }
}
