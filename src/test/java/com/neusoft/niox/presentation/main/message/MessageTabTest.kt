/*
 * Checks the Message tab in the app started by startTabs. One account's three message groups are
 * listed, and its paging source returns a single, final page. For another account, deleting a
 * group by long press removes it from the screen and from the server's list. closeTabs runs after
 * each test so the activity does not outlive it.
 */
package com.neusoft.niox.presentation.main.message

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.paging.PagingSource
import com.neusoft.niox.model.resp.NoticeMessageResp
import com.neusoft.niox.net.RequestResult
import com.neusoft.niox.presentation.main.MainMenu
import com.neusoft.niox.presentation.main.closeTabs
import com.neusoft.niox.presentation.main.startTabs
import com.neusoft.niox.presentation.main.waitFor
import com.neusoft.niox.presentation.main.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MessageTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun close() = closeTabs()

    @Test
    fun listsTheAccountsMessageGroups() {
        val api = startTabs("13800000001", MainMenu.Message)
        listOf("就诊提醒", "在线咨询", "系统通知").forEach { compose.waitForText(it) }
        // The message request takes no page: the first page of messages is the last.
        val page = runBlocking { MessagePagingSource(api).load(PagingSource.LoadParams.Refresh(null, 20, false)) } as PagingSource.LoadResult.Page
        assertTrue((page.data.single() as NoticeMessageResp).messages!!.isNotEmpty())
        assertEquals(null, page.nextKey)
    }

    @Test
    fun aDeletedGroupLeavesTheListAndTheServer() {
        val api = startTabs("13800000002", MainMenu.Message)
        compose.waitForText("系统通知")
        // A long press asks for confirmation. Confirming deletes the group, and after the success
        // toast the group is gone from the list.
        compose.onNodeWithText("系统通知").performTouchInput { longClick() }
        compose.onNodeWithText("确定要删除该组消息吗？").assertExists()
        compose.onNodeWithText("确认").performClick()
        compose.waitFor { ShadowToast.getTextOfLatestToast() == "删除成功" }
        compose.onNodeWithText("系统通知").assertDoesNotExist()
        // Asking the server afterwards shows this account has no groups left.
        val left = runBlocking { (api.getPatientMsgTypeList() as RequestResult.Success).data.msgTypeDtoList }
        assertEquals(0, left?.size)
    }
}
