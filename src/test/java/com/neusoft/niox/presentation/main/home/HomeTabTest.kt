/*
 * Drives the Home tab of the running app under Robolectric against the stub server. Most tests run
 * as the seeded account, whose default patient has a card and whose second patient has none. Each
 * test first writes the protocol agreement and a stored login, then launches MainActivity and
 * polls the UI while moving the paused compose clock by hand. Every launched scenario is recorded
 * so it can be closed after the test, and global state is then cleared. The last test instead
 * renders the Home widgets directly and checks how they react to data that changes after the first
 * draw.
 */
package com.neusoft.niox.presentation.main.home

import android.app.Application
import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import coil.compose.AsyncImagePainter
import com.neusoft.niox.di.NetworkModule
import com.neusoft.niox.di.userDataStore
import com.neusoft.niox.di.userInfoKey
import com.neusoft.niox.model.resp.Feature
import com.neusoft.niox.model.resp.HospAnn
import com.neusoft.niox.net.RequestResult
import com.neusoft.niox.net.toJson
import com.neusoft.niox.presentation.MainActivity
import com.neusoft.niox.presentation.Route
import com.neusoft.niox.presentation.account.login.LoginType
import com.neusoft.niox.presentation.getAppVersionCode
import com.neusoft.niox.presentation.global.clearGlobalState
import com.neusoft.niox.presentation.global.globalStateValue
import com.neusoft.niox.presentation.global.updateGlobalState
import com.neusoft.niox.testutil.StubServer
import com.neusoft.niox.testutil.showScreen
import com.neusoft.niox.ui.widget.NioxImage
import com.neusoft.niox.ui.widget.menu.CommonMenuGroupContent
import com.neusoft.niox.utils.LogUtils
import com.neusoft.niox.utils.NavControllerHolder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The Home tab's jobs in the running app against the server stand-in, as 13800000001 (张明 with a card, 张小雨 without). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1024dp-xhdpi")
class HomeTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Every scenario this test launched, closed in clear() so no activity keeps reacting to global
     * state during later tests.
     */
    private val started = mutableListOf<ActivityScenario<MainActivity>>()

    @Before
    fun start() {
        StubServer.ensureRunning()
        // Marks the protocol as agreed for this build: the stored value is "true_" plus the
        // version code, so version code 12 gives true_12.
        app.getSharedPreferences("protocol", Context.MODE_PRIVATE).edit()
            .putString("agree", "true_${getAppVersionCode(app)}").commit()
        // The banner pages and the notice strip scroll forever: time moves only when a wait moves it.
        compose.mainClock.autoAdvance = false
    }

    @After
    fun clear() {
        // runCatching means one failing close does not stop the others from closing. Clearing
        // global state afterwards keeps a login or a chosen patient from leaking into the next
        // test.
        started.forEach { runCatching { it.close() } }
        clearGlobalState()
    }

    /** Starts the app, signed in as the seeded account unless [login] is false. */
    private fun launch(login: Boolean = true): ActivityScenario<MainActivity> {
        // Logs in through an Api built the way the app builds it and stores the returned login as
        // JSON under the user key, so the activity restores it on start. Without a login, an empty
        // JSON object is stored, which overwrites any login left by an earlier launch.
        runBlocking {
            val api = NetworkModule.provideApi(NetworkModule.provideApiService(NetworkModule.provideRetrofit(app)))
            val info = if (login) (api.login("13800000001", "Secret123", "", LoginType.Password) as RequestResult.Success).data.toJson() else "{}"
            app.userDataStore.edit { it[userInfoKey] = info }
        }
        // Recording the scenario lets clear() close it even when the test fails first.
        return ActivityScenario.launch(MainActivity::class.java).also { started += it }
    }

    /**
     * Each poll moves the paused clock 50 ms and lets pending work settle before checking, so
     * animations and delayed loads make progress. 15 s of real time is the limit.
     */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(15_000) { compose.mainClock.advanceTimeBy(50); compose.waitForIdle(); condition() }

    /**
     * The match is on a substring, so a fragment such as a name followed by a space also finds the
     * longer line that contains it.
     */
    private fun await(text: String) = waitFor { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Only the most recent toast is compared, so an earlier toast stops counting once a newer one
     * replaces it.
     */
    private fun awaitToast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }
    private fun tap(text: String) {
        compose.mainClock.advanceTimeBy(1_000) // lets a dialog or an expanding row finish its animation
        // Requiring a click action picks the clickable node when the same text also appears
        // elsewhere as plain text.
        compose.onNode(hasText(text) and hasClickAction()).performClick()
    }

    /**
     * Opens the patient picker and chooses [name]. It then waits for the card to show the name
     * followed by a space, which is how the card starts its patient line.
     */
    private fun switchTo(name: String) {
        await("切换就诊人")
        tap("切换就诊人")
        await("选择就诊人")
        tap(name)
        await("$name ")
    }

    @Test
    fun homeShowsBannersNoticesAndFeatures() {
        // Even when logged out, the tab shows the login prompt, the features, the notice and the
        // end-of-list marker, and the first banner page gets its content description.
        launch(login = false)
        listOf("点击登录", "预约挂号", "在线预约专家号", "手机缴费免排队", "在线服务", "本周六门诊照常开放", "没有更多了").forEach { await(it) }
        waitFor { compose.onAllNodesWithContentDescription("banner_0").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun cardShowsTheDefaultPatientAndItsVisits() {
        launch()
        listOf("张明 男", "门诊号：1000010001", "今日就诊", "3天后就诊").forEach { await(it) }
    }

    @Test
    fun switchedPatientIsRememberedAfterARestart() {
        // use() closes the first activity before the second launch. Clearing global state then
        // makes the restarted app take the chosen patient from what it stored, not from memory.
        launch().use { switchTo("张小雨") }
        assertEquals("200002", globalStateValue.curPatient.patientId)
        clearGlobalState()
        launch()
        await("张小雨 女")
        // Switching back to the default patient also shows that the restarted app can still
        // switch.
        switchTo("张明")
    }

    @Test
    fun showCodeShowsTheCardNumber() {
        launch()
        await("出示就诊码")
        tap("出示就诊码")
        await("就诊码：1000010001")
    }

    @Test
    fun patientWithoutACardBindsOneByType() {
        // Confirming before a card type is picked gives one toast, and confirming before a number
        // is entered gives another. Only with both does binding succeed, after which the card and
        // the code both show the new number.
        launch().use {
            switchTo("张小雨")
            tap("出示就诊码")
            await("绑定就诊人")
            tap("有院内就诊卡？请选择卡类型在线绑定")
            tap("确定")
            awaitToast("请选择卡类型")
            tap("卡类型")
            await("医保卡")
            tap("院内就诊卡")
            tap("确定")
            awaitToast("请输入卡号")
            compose.onNode(hasSetTextAction()).performTextInput("1020000002")
            tap("确定")
            awaitToast("绑定成功")
            await("门诊号：1020000002")
            tap("出示就诊码")
            await("就诊码：1020000002")
        }
        launch()
        switchTo("张明")
    }

    @Test
    fun featureOpensItsWebPage() {
        launch()
        await("预约挂号")
        tap("预约挂号")
        // Waits for navigation to the web route, then reads the path argument that route received.
        waitFor { NavControllerHolder.navController.currentDestination?.route == Route.Web.route }
        assertEquals("/register/deptList", NavControllerHolder.navController.currentBackStackEntry?.arguments?.getString("path"))
    }

    @Test
    fun imSignInFollowsOnlyTheLatestLoginState() {
        LogUtils.enable = true
        // Each HomeVM log line starting with txAppId: counts as one read of the store; setting
        // LogUtils.enable above makes these lines appear.
        fun storeReads() = ShadowLog.getLogsForTag("HomeVM").count { it.msg.startsWith("txAppId:") }
        launch()
        await("张明 男")
        waitFor { storeReads() > 0 }
        // Three global-state refreshes in a row, each followed by idling. The baseline count is
        // taken only after the clock then moves 1 s and settles.
        repeat(3) { i -> updateGlobalState { copy(refreshTimestamp = i + 1L) }; compose.waitForIdle() }
        compose.mainClock.advanceTimeBy(1_000)
        compose.waitForIdle()
        val before = storeReads()
        // Writing an unrelated key changes the store's data. After that, exactly one more read
        // must appear, and the extra second before the final check shows that no further read
        // follows.
        runBlocking { app.userDataStore.edit { it[stringPreferencesKey("probe")] = "1" } }
        waitFor { storeReads() > before }
        compose.mainClock.advanceTimeBy(1_000)
        compose.waitForIdle()
        assertEquals(before + 1, storeReads())
    }

    @Test
    fun homeWidgetsFollowDataThatChangesAfterTheFirstDraw() {
        // Each input is held in compose state, so changing it after the first draw recomposes the
        // widgets directly, without the app.
        var notices by mutableStateOf(listOf("第一条", "第二条", "第三条").map { HospAnn(content = it) })
        var features by mutableStateOf(listOf(Feature(name = "功能1")))
        var model by mutableStateOf("/nowhere/a.png")
        // Collects the request data of each image load that ends in error. Both paths point
        // nowhere, so each model change shows up here as one failure.
        val failed = mutableListOf<Any>()
        showScreen {
            Column {
                NioxImage(model, Modifier.padding(10.dp).size(40.dp), desc = "photo",
                    onState = { (it as? AsyncImagePainter.State.Error)?.let { e -> failed += e.result.request.data } })
                BannerAndNotice(notices = notices)
                CommonMenuGroupContent("在线服务", features) {}
            }
        }
        // The caller's padding is applied once.
        assertEquals(10f, compose.onNodeWithContentDescription("photo").getBoundsInRoot().left.value, 0.5f)
        // A new model is loaded in place of the first.
        waitFor { "/nowhere/a.png" in failed }
        model = "/nowhere/b.png"
        waitFor { "/nowhere/b.png" in failed }
        // A refresh with fewer notices than the shown index.
        compose.mainClock.advanceTimeBy(10_100)
        await("第三条")
        notices = notices.take(2)
        // The strip must survive the now out-of-range index and come back to the first notice.
        await("第一条")
        // Features that arrive later all get room.
        features = (1..9).map { Feature(name = "功能$it") }
        await("功能9")
    }
}
