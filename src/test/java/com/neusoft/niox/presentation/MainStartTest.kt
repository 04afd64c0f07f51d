/*
 * Launches MainActivity under Robolectric after starting StubServer and calling agreeToProtocol.
 * It then checks that all six tab labels are shown and that tapping 我的 leads to a screen showing
 * 登录.
 */
package com.neusoft.niox.presentation

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.neusoft.niox.testutil.StubServer
import com.neusoft.niox.testutil.agreeToProtocol
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainStartTest {
    /**
     * The init block runs when the class is constructed. That is before the rule launches the
     * activity for the test, so the server and the agreement are ready when the activity starts.
     */
    init {
        StubServer.ensureRunning()
        agreeToProtocol()
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnTheSixTabsAndOpensMine() {
        listOf("主页", "就医助手", "医院信息", "消息中心", "公告咨讯", "我的").forEach {
            compose.onNodeWithText(it).assertExists()
        }
        compose.onNodeWithText("我的").performClick()
        // Lets the tab switch recompose before the test looks for 登录.
        compose.waitForIdle()
        compose.onNodeWithText("登录").assertExists()
    }
}
