/*
 * Shows ChatHistoryScreen for group grp_30001, using the Api that NetworkModule builds, talking to
 * StubServer. The login is fetched through the Api but put into global state only after the first
 * load has failed. The test then taps 重新加载 and expects the history texts. Finally, it registers a
 * 2000 ms voice file with ShadowMediaPlayer. It checks that tapping the 2" label starts playback
 * and tapping it again stops it, both in AudioPlayer and in the message's playingAudio flag.
 */
package com.neusoft.niox.presentation.im.history

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.neusoft.niox.di.NetworkModule
import com.neusoft.niox.net.RequestResult
import com.neusoft.niox.presentation.account.login.LoginType
import com.neusoft.niox.presentation.global.clearGlobalState
import com.neusoft.niox.presentation.global.updateGlobalState
import com.neusoft.niox.testutil.StubServer
import com.neusoft.niox.testutil.showScreen
import com.tencent.qcloud.tuikit.tuichat.component.AudioPlayer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1024dp-xhdpi")
class ChatHistoryTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun clear() = clearGlobalState()

    @Test
    fun historyReloadsAfterAnErrorListsTheConsultAndPlaysItsVoice() {
        StubServer.ensureRunning()
        // Builds the Api in the same chain as the module: retrofit, then service, then Api.
        val api = NetworkModule.provideApi(NetworkModule.provideApiService(NetworkModule.provideRetrofit(app)))
        // The login result is kept aside, so the screen's first request goes out without it.
        val login = runBlocking { (api.login("13800000001", "Secret123", "", LoginType.Password) as RequestResult.Success).data }
        val vm = ChatHistoryVM(api).apply { init("grp_30001") }
        showScreen { ChatHistoryScreen(vm) }
        // asked before the login is in place, the server refuses: the error view reloads once it is
        compose.waitUntil(15_000) { compose.onAllNodesWithText("重新加载").fetchSemanticsNodes().isNotEmpty() }
        updateGlobalState { copy(loginInfo = login) }
        compose.onNodeWithText("重新加载").performClick()
        compose.waitUntil(15_000) { compose.onAllNodesWithText("医生您好", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("医生已接诊").assertExists()
        compose.onNodeWithText("请问孩子有没有呕吐、腹泻或皮疹？").assertExists()

        val voice = vm.state.value.history.single { it.objectName == HistoryMessageType.Audio.type }
        // ShadowMediaPlayer only plays a data source that has media info registered. A duration of
        // 2000 ms is what the row shows as 2".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.contentData.audioUrl!!), ShadowMediaPlayer.MediaInfo(2000, 0))
        compose.onNodeWithText("2\"").performClick()
        compose.waitForIdle()
        val playing = { AudioPlayer.getInstance().isPlaying to vm.state.value.history.single { it.msgUID == voice.msgUID }.playingAudio }
        // The first tap starts playback in both the shared player and the message state, and the
        // second tap on the same row stops both.
        assertEquals(true to true, playing())
        compose.onNodeWithText("2\"").performClick()
        compose.waitForIdle()
        assertEquals(false to false, playing())
    }
}
