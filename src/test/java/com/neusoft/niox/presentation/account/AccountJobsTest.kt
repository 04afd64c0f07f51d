/*
 * Drives the account flows in MainActivity against StubServer: consent, password login, SMS login,
 * the agreement link, registration and password reset. Before each test, the server is started,
 * global state is reset and the user data store is cleared. launch records its scenario so close
 * can shut it afterwards. Progress is polled with until, which runs the main looper and Compose
 * until a text or toast appears. tap finds nodes by text, and type finds fields by their position
 * among editable nodes, so the field order on each screen matters to these tests.
 */
package com.neusoft.niox.presentation.account

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.neusoft.niox.di.clear
import com.neusoft.niox.di.userDataStore
import com.neusoft.niox.di.userInfoKey
import com.neusoft.niox.presentation.MainActivity
import com.neusoft.niox.presentation.getAppVersionCode
import com.neusoft.niox.presentation.global.clearGlobalState
import com.neusoft.niox.presentation.global.globalStateValue
import com.neusoft.niox.presentation.web.WebAct
import com.neusoft.niox.testutil.StubServer
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The account jobs as a user does them in the running app, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * This is the value the consent check stores under agree: true_ followed by the app version
     * code. A version code of 12 gives true_12.
     */
    private val agreed = "true_${getAppVersionCode(app)}"
    private val protocol = app.getSharedPreferences("protocol", Context.MODE_PRIVATE)

    @Before
    fun startLoggedOut() {
        StubServer.ensureRunning()
        clearGlobalState()
        runBlocking { app.userDataStore.clear() }
    }

    /**
     * Set by launch and closed by close. It stays null if a test never launches the activity.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun close() {
        scenario?.close()
    }

    private fun launch(consented: Boolean = true): ActivityScenario<MainActivity> {
        // commit writes the preference synchronously, so it is already stored when the activity
        // starts. With consented false, nothing is written and the consent dialog is expected.
        if (consented) protocol.edit().putString("agree", agreed).commit()
        return ActivityScenario.launch(MainActivity::class.java).also { scenario = it }
    }

    /** Lets the server answer and the main looper run until [done], for at most 15 s. */
    private fun until(done: () -> Boolean) {
        // Polls until done is true or 15 s pass, without failing. Each caller asserts after it
        // returns.
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            // The real sleep gives the server thread time to answer. idleFor then advances the
            // paused main looper by 50 ms so that delayed posts get to run.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            compose.waitForIdle()
        }
    }

    private fun await(text: String) {
        // substring = true also matches labels that contain the text, such as 获取验证码(60s). The same
        // lambda is reused so the assert checks exactly the condition that was awaited.
        val shown = { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
        until(shown)
        assertTrue("$text is not shown", shown())
    }

    private fun awaitToast(text: String) {
        // Compares only the most recent toast that ShadowToast recorded.
        until { ShadowToast.getTextOfLatestToast() == text }
        assertEquals(text, ShadowToast.getTextOfLatestToast())
    }

    /**
     * The node must have both the text and a click action, which picks a button over a plain label
     * with the same text. If more than one node matches, performClick fails.
     */
    private fun tap(text: String) = compose.onNode(hasText(text) and hasClickAction()).performClick()
    /**
     * field indexes the editable nodes in tree order, so 0 is the first text field on the current
     * screen.
     */
    private fun type(field: Int, text: String) = compose.onAllNodes(hasSetTextAction())[field].performTextInput(text)

    private fun openLogin() {
        launch()
        await("点击登录")
        tap("点击登录")
        await("密码登录")
    }

    /** Taps 获取验证码, slides the check and returns the code the stand-in sent. */
    private fun getCode(phone: String): String {
        tap("获取验证码")
        // Drags 1500 px right from the slider's centre. That is well past the 720 px wide test
        // screen (360dp at xhdpi).
        compose.onNodeWithContentDescription("滑动验证").performTouchInput { swipeRight(centerX, centerX + 1500f) }
        awaitToast("验证码发送成功")
        // The code is read from StubServer for that phone, not from the UI.
        return StubServer.lastCode(phone)
    }

    @Test
    fun consentIsAskedUntilAgreedForThisVersion() {
        // Without a stored consent the dialog shows. Tapping 同意 must store the versioned value and
        // close the dialog.
        launch(consented = false)
        await("用户协议和隐私政策")
        tap("同意")
        compose.waitForIdle()
        assertEquals(agreed, protocol.getString("agree", ""))
        assertTrue(compose.onAllNodesWithText("用户协议和隐私政策").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun declineClosesTheApp() {
        lateinit var activity: MainActivity
        // onActivity captures the instance so isFinishing can be checked after 不同意 is tapped.
        launch(consented = false).onActivity { activity = it }
        await("不同意")
        tap("不同意")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loginByPassword() {
        openLogin()
        type(0, "13800000001")
        type(1, "Secret123")
        // onNode needs exactly one toggleable node on the screen. Here that is the agreement
        // check, which login requires.
        compose.onNode(isToggleable()).performClick()
        tap("登录")
        awaitToast("登录成功")
        // Waits until the login screen has gone before reading the login info from global state.
        until { compose.onAllNodesWithText("密码登录").fetchSemanticsNodes().isEmpty() }
        assertEquals("13800000001", globalStateValue.loginInfo.phoneNo)
        // The saved user info must contain the new token, so the login was written to the data
        // store, not only kept in memory.
        assertTrue(runBlocking { app.userDataStore.data.first()[userInfoKey] }!!.contains(globalStateValue.loginInfo.token!!))
    }

    @Test
    fun loginBySmsCodeAfterAWrongOne() {
        openLogin()
        tap("验证码登录")
        type(0, "13800000002")
        val code = getCode("13800000002")
        await("获取验证码(60s)")
        // Chooses a six-digit code that always differs from the one sent: 111111 if the sent code
        // is 000000, otherwise 000000.
        type(1, if (code == "000000") "111111" else "000000")
        compose.onNode(isToggleable()).performClick()
        tap("登录")
        awaitToast("验证码错误")
        // Replaces the wrong code in the second field instead of appending to it.
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement(code)
        tap("登录")
        awaitToast("登录成功")
        until { globalStateValue.loginInfo.phoneNo == "13800000002" }
        assertEquals("13800000002", globalStateValue.loginInfo.phoneNo)
    }

    @Test
    fun agreementLinkOpensItsPage() {
        openLogin()
        await("《用户服务协议》")
        val link = compose.onNodeWithText("《用户服务协议》", substring = true)
        val layout = mutableListOf<TextLayoutResult>()
        // The GetTextLayoutResult action fills layout with the text node's layout, from which
        // character positions can be read.
        link.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        // "我已阅读并同意《".length is 8, so this is the box of character 8, the first character of the
        // title. The tap therefore lands on the link and not elsewhere in the sentence.
        val title = layout[0].getBoundingBox("我已阅读并同意《".length)
        link.performTouchInput { click(title.center) }
        // Robolectric records started intents instead of running them. The next one must target
        // WebAct and carry a path ending in /static/user-agreement.html.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(WebAct::class.java.name, started.component!!.className)
        assertTrue(started.getStringExtra("path")!!.endsWith("/static/user-agreement.html"))
    }

    @Test
    fun registerANewPhone() {
        openLogin()
        tap("注册账号")
        await("请再次输入密码")
        type(0, "13900000001")
        // getCode taps 获取验证码 for the phone already typed in field 0, so it must run after that
        // field is filled.
        type(1, getCode("13900000001"))
        type(2, "Secret123")
        // A different confirmation password is typed first so the mismatch toast is checked before
        // the real registration.
        type(3, "Secret124")
        compose.onNode(isToggleable()).performClick()
        tap("注册")
        awaitToast("两次密码不一致")
        compose.onAllNodes(hasSetTextAction())[3].performTextReplacement("Secret123")
        tap("注册")
        awaitToast("注册成功")
        await("注册账号")
    }

    @Test
    fun resetAForgottenPassword() {
        openLogin()
        tap("忘记密码？")
        // The reset flow has two screens: 下一步 shows phone and code, and 请输入新密码 shows the new
        // passwords, with field indexes starting again at 0.
        await("下一步")
        type(0, "13800000001")
        type(1, getCode("13800000001"))
        tap("下一步")
        await("请输入新密码")
        type(0, "Secret123")
        type(1, "Secret123")
        tap("确定")
        awaitToast("重置成功")
        await("密码登录")
    }
}
