/*
 * Checks the Mine tab. Logged out, it lists the login entry and the features, and its about page
 * shows the version. Logged in, confirming logout in its dialog clears the login from global state
 * and returns both Mine and Message to their logged-out form.
 */
package com.neusoft.niox.presentation.main.mine

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.neusoft.niox.presentation.global.globalStateValue
import com.neusoft.niox.presentation.main.MainMenu
import com.neusoft.niox.presentation.main.closeTabs
import com.neusoft.niox.presentation.main.mainCurMenu
import com.neusoft.niox.presentation.main.startTabs
import com.neusoft.niox.presentation.main.waitFor
import com.neusoft.niox.presentation.main.waitForText
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun close() = closeTabs()

    @Test
    fun listsTheFeaturesAndAboutShowsTheVersion() {
        startTabs(null, MainMenu.Mine)
        listOf("登录", "就诊人管理", "关于我们").forEach { compose.waitForText(it) }
        compose.onNodeWithText("关于我们").performClick()
        compose.waitForText("版本号：1.0.0")
    }

    @Test
    fun logOutReturnsTheTabsToTheirLoggedOutState() {
        startTabs("13800000001", MainMenu.Mine)
        compose.waitForText("退出登录")
        compose.onNodeWithText("退出登录").performClick()
        // The same text labels both the row and the dialog's confirm button, so the match is
        // limited to the node inside the dialog.
        compose.onNode(hasText("退出登录") and hasAnyAncestor(isDialog())).performClick()
        compose.waitFor { !globalStateValue.loginInfo.isLoggedIn() }
        compose.waitForText("登录")
        // Switching the menu by hand shows that the Message tab has also dropped to its login
        // prompt.
        mainCurMenu.value = MainMenu.Message
        compose.waitForText("请登录后，查看消息通知")
    }
}
