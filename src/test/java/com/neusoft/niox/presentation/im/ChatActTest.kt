/*
 * Runs the consult chat in ChatAct against StubServer. open signs in through startTabs, waits for
 * the patient list, and sends switchPatient to CallPhoneNative as the page would. It then logs in
 * to the IM with the account from the login info, runs signedIn, sends navigateTo and launches the
 * intent that was started. The test writes as the patient through the chat's input views and as
 * the doctor through sendMessageAs. It reads the group history back with sent, and checks the
 * consult's chat count and status through the Api. clear closes the chat scenario and the tabs,
 * then resets global state.
 */
package com.neusoft.niox.presentation.im

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.neusoft.niox.net.Api
import com.neusoft.niox.net.RequestResult
import com.neusoft.niox.presentation.global.clearGlobalState
import com.neusoft.niox.presentation.global.globalStateValue
import com.neusoft.niox.presentation.main.MainMenu
import com.neusoft.niox.presentation.main.closeTabs
import com.neusoft.niox.presentation.main.startTabs
import com.neusoft.niox.presentation.main.waitFor
import com.neusoft.niox.presentation.web.CallPhoneNative
import com.neusoft.niox.presentation.web.WebAct
import com.neusoft.niox.presentation.web.WebKey
import com.neusoft.niox.presentation.web.WebViewHelper
import com.neusoft.niox.testutil.StubServer
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The chat in ChatAct against the server stand-in, the test playing the doctor through the IM stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1024dp-xhdpi")
class ChatActTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set in open from startTabs, and used by consult for direct server calls.
     */
    private lateinit var api: Api
    private val im = V2TIMManager.getMessageManager()
    private lateinit var scenario: ActivityScenario<ChatAct>
    private val chat: ChatView
        get() {
            var view: ChatView? = null
            // Looked up on every read from the activity's fragments. single fails unless there is
            // exactly one ChatFrag.
            scenario.onActivity { view = it.supportFragmentManager.fragments.filterIsInstance<ChatFrag>().single().chatView }
            return view!!
        }

    @After
    fun clear() {
        scenario.close()
        closeTabs()
        clearGlobalState()
    }

    /** What the page sends through its bridge (CallPhoneNative). */
    private fun page(data: String) {
        // After the bridge call, the main looper is idled so that anything it posted runs before
        // the test continues.
        CallPhoneNative().callPhoneNative(data)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Starts the app signed in as [phone] (its IM account too), switches to the consult's patient and opens the
     * consult's chat, each through the page bridge.
     */
    private fun open(phone: String, patientId: String, group: String, consultId: String, signedIn: () -> Unit = {}) {
        api = startTabs(phone, MainMenu.Home)
        // Waits for the consult's patient to be in the patient list before asking to switch to
        // that patient.
        compose.waitFor { globalStateValue.patients.any { it.patientId == patientId } }
        page("""{"name":"switchPatient","param":{"patientId":"$patientId"}}""")
        compose.waitFor { globalStateValue.curPatient.patientId == patientId }
        // Logs in to the IM as the account from the login info. Both callback outcomes are
        // ignored.
        TUILogin.login(app, 1, globalStateValue.loginInfo.txAccountId, "", object : TUICallback() {
            override fun onSuccess() {}
            override fun onError(errorCode: Int, errorMessage: String?) {}
        })
        // signedIn runs after the IM login and before the chat opens, so a test can read values
        // such as the chat count beforehand.
        signedIn()
        page("""{"name":"navigateTo","param":{"url":"/native/chat","groupId":"$group","docId":"9001","consultId":"$consultId"}}""")
        // navigateTo started an activity through the application, and that intent is launched as
        // the scenario.
        scenario = ActivityScenario.launch(shadowOf(app).nextStartedActivity)
    }

    private fun await(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** The group's messages, oldest first, as their texts or custom payloads. */
    private fun sent(group: String, self: Boolean = true): List<String> {
        var all = listOf<V2TIMMessage>()
        // all is read right after this call, so it holds what onSuccess had delivered by then. On
        // an error it stays empty.
        im.getGroupHistoryMessageList(group, 100, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            // The list arrives newest first and is reversed so that index 0 is the oldest message.
            override fun onSuccess(t: List<V2TIMMessage>) { all = t.reversed() }
            override fun onError(code: Int, desc: String?) {}
        })
        // A text message gives its text. Any other message is read as its custom element's bytes
        // turned into a string.
        return all.filter { it.isSelf == self }.map { it.textElem?.text ?: String(it.customElem.data) }
    }

    /**
     * Always reads consult 30001 from the server. The cast fails if the call did not return a
     * Success.
     */
    private fun consult() = runBlocking { (api.getConsultDetail("30001") as RequestResult.Success).data }

    private fun chatCount() = consult().chatCount

    /**
     * Flattens the view tree depth-first, listing each group before its children.
     */
    private fun View.all(): List<View> =
        if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).all() } else listOf(this)

    private inline fun <reified T : View> View.find(): List<T> = all().filterIsInstance<T>()

    @Test
    fun chatWithTheDoctor() {
        var before = 0
        // The chat count is read before the chat opens, so the later check can expect exactly four
        // more.
        open("13800000001", "200002", "grp_30001", "30001") { before = chatCount()!! }
        await("刘芳")
        // Only the start of the countdown is matched, because its seconds keep changing.
        await("剩余问诊时间 21:59:")
        // Opening the chat sends two own messages, parsed as JSON with msgType 1 and then 2.
        compose.waitUntil(15_000) { sent("grp_30001").size == 2 }
        assertEquals(listOf(1, 2), sent("grp_30001").map { org.json.JSONObject(it).getInt("msgType") })

        chat.inputLayout.find<EditText>().single().setText("还在发烧")
        chat.inputLayout.find<Button>().single { it.text == "发送" }.performClick()
        // The doctor replies with a text, then a custom message with customType 4028 for this
        // consult, which the application card test relies on.
        im.sendMessageAs("doc_9001", im.createTextMessage("多喝水"), "grp_30001")
        im.sendMessageAs("doc_9001", im.createCustomMessage("""{"customType":4028,"consultId":"30001"}""".toByteArray(), "", null), "grp_30001")
        // 用药申请 opens the application page, which hands its card back through the bridge.
        chat.inputLayout.find<Button>().single { it.text == "+" }.performClick()
        chat.inputLayout.find<Button>().single { it.text == "用药申请" }.performClick()
        // Building and setting up WebAct registers its WebView under WebKey.Special, so the page
        // can be read next. The URL loaded for the application page must carry the consult id.
        val apply = Robolectric.buildActivity(WebAct::class.java, shadowOf(app).nextStartedActivity).setup()
        val applyPage = shadowOf(WebViewHelper.webViewHolder[WebKey.Special]!!.view as android.webkit.WebView)
        assertTrue(applyPage.lastLoadedUrl, applyPage.lastLoadedUrl.contains("&consultId=30001"))
        (applyPage.getJavascriptInterface("callPhoneNative") as CallPhoneNative).callPhoneNative(
            """{"name":"navigateTo","param":{"url":"/native/backToChat","sendIMCustom":"{\"customType\":\"4026\",\"consultId\":\"30001\"}"}}""")
        // Four own messages are expected: the two opening ones, the typed text and the card handed
        // back.
        compose.waitFor { sent("grp_30001").size == 4 }
        // The card goes to this app alone, once.
        assertEquals(app.packageName, shadowOf(app).broadcastIntents.single { it.action == "com.neusoft.niox.SendMedicalCard" }.`package`)

        assertEquals("还在发烧", sent("grp_30001")[2])
        // The card's customType arrives as the string 4026, as it was given in sendIMCustom.
        assertEquals("4026", org.json.JSONObject(sent("grp_30001")[3]).getString("customType"))
        assertTrue(apply.get().isFinishing)
        // Six rows in total: the two opening messages, 还在发烧, the two doctor messages and the 4026
        // card.
        assertEquals(6, chat.messageList.adapter!!.itemCount)
        compose.waitUntil(15_000) { chatCount() == before + 4 }

        // Ending happens in two steps: the server's consult status becomes 2, then the doctor
        // sends 4004. After that, the end notice must show and the input must hide.
        StubServer.console("end 30001")
        compose.waitUntil(15_000) { consult().consultStatus == 2 }
        im.sendMessageAs("doc_9001", im.createCustomMessage("""{"customType":4004,"consultId":"30001"}""".toByteArray(), "", null), "grp_30001")
        await("此次咨询已结束")
        compose.waitUntil(15_000) { chat.inputLayout.visibility == View.GONE }
    }

    @Test
    fun endedConsultSaysSoAndHidesTheInput() {
        // Consult 30002 is expected to be ended already on StubServer, so opening it alone must
        // show the notice and hide the input.
        open("13800000002", "200003", "grp_30002", "30002")
        await("此次咨询已结束")
        compose.waitUntil(15_000) { chat.inputLayout.visibility == View.GONE }
    }
}
