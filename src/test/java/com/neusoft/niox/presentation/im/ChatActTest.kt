package com.neusoft.niox.presentation.im

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.neusoft.niox.di.NetworkModule
import com.neusoft.niox.di.curPatientKey
import com.neusoft.niox.di.userDataStore
import com.neusoft.niox.di.userInfoKey
import com.neusoft.niox.model.resp.Patient
import com.neusoft.niox.net.RequestResult
import com.neusoft.niox.net.toJson
import com.neusoft.niox.presentation.APP
import com.neusoft.niox.presentation.MainActivity
import com.neusoft.niox.presentation.account.login.LoginType
import com.neusoft.niox.presentation.global.clearGlobalState
import com.neusoft.niox.presentation.global.globalStateValue
import com.neusoft.niox.presentation.web.CallPhoneNative
import com.neusoft.niox.presentation.web.WebAct
import com.neusoft.niox.presentation.web.WebKey
import com.neusoft.niox.presentation.web.WebViewHelper
import com.neusoft.niox.testutil.StubServer
import com.neusoft.niox.testutil.agreeToProtocol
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
    private val api by lazy { NetworkModule.provideApi(NetworkModule.provideApiService(NetworkModule.provideRetrofit(app))) }
    private val im = V2TIMManager.getMessageManager()
    private lateinit var main: ActivityScenario<MainActivity>
    private lateinit var scenario: ActivityScenario<ChatAct>
    private val chat: ChatView
        get() {
            var view: ChatView? = null
            scenario.onActivity { view = it.supportFragmentManager.fragments.filterIsInstance<ChatFrag>().single().chatView }
            return view!!
        }

    @After
    fun clear() {
        scenario.close()
        main.close()
        clearGlobalState()
    }

    /** Signs [phone] in (server and IM), starts the app and opens the consult's chat through the page bridge. */
    private fun open(phone: String, patient: Patient, group: String, consultId: String, signedIn: () -> Unit = {}) {
        StubServer.ensureRunning()
        val login = runBlocking { (api.login(phone, "Secret123", "", LoginType.Password) as RequestResult.Success).data }
        runBlocking { APP.userDataStore.edit { it[userInfoKey] = login.toJson(); it[curPatientKey] = patient.toJson() } }
        TUILogin.login(app, 1, login.txAccountId, "", object : TUICallback() {
            override fun onSuccess() {}
            override fun onError(errorCode: Int, errorMessage: String?) {}
        })
        agreeToProtocol()
        main = ActivityScenario.launch(MainActivity::class.java)
        compose.waitUntil(15_000) { globalStateValue.loginInfo.token == login.token }
        signedIn()
        CallPhoneNative().callPhoneNative(
            """{"name":"navigateTo","param":{"url":"/native/chat","groupId":"$group","docId":"9001","consultId":"$consultId"}}""")
        shadowOf(Looper.getMainLooper()).idle()
        scenario = ActivityScenario.launch(shadowOf(app).nextStartedActivity)
    }

    private fun await(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** The group's messages, oldest first, as their texts or custom payloads. */
    private fun sent(group: String, self: Boolean = true): List<String> {
        var all = listOf<V2TIMMessage>()
        im.getGroupHistoryMessageList(group, 100, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(t: List<V2TIMMessage>) { all = t.reversed() }
            override fun onError(code: Int, desc: String?) {}
        })
        return all.filter { it.isSelf == self }.map { it.textElem?.text ?: String(it.customElem.data) }
    }

    private fun consult() = runBlocking { (api.getConsultDetail("30001") as RequestResult.Success).data }

    private fun chatCount() = consult().chatCount

    private fun View.all(): List<View> =
        if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).all() } else listOf(this)

    private inline fun <reified T : View> View.find(): List<T> = all().filterIsInstance<T>()

    @Test
    fun chatWithTheDoctor() {
        var before = 0
        open("13800000001", Patient(patientId = "200002", name = "张小雨", gender = "0", birth = "20190620"), "grp_30001", "30001") { before = chatCount()!! }
        await("刘芳")
        await("剩余问诊时间 21:59:")
        compose.waitUntil(15_000) { sent("grp_30001").size == 2 }
        assertEquals(listOf(1, 2), sent("grp_30001").map { org.json.JSONObject(it).getInt("msgType") })

        chat.inputLayout.find<EditText>().single().setText("还在发烧")
        chat.inputLayout.find<Button>().single { it.text == "发送" }.performClick()
        im.sendMessageAs("doc_9001", im.createTextMessage("多喝水"), "grp_30001")
        im.sendMessageAs("doc_9001", im.createCustomMessage("""{"customType":4028,"consultId":"30001"}""".toByteArray(), "", null), "grp_30001")
        // 用药申请 opens the application page, which hands its card back through the bridge.
        chat.inputLayout.find<Button>().single { it.text == "+" }.performClick()
        chat.inputLayout.find<Button>().single { it.text == "用药申请" }.performClick()
        val apply = Robolectric.buildActivity(WebAct::class.java, shadowOf(app).nextStartedActivity).setup()
        val page = shadowOf(WebViewHelper.webViewHolder[WebKey.Special]!!.view as android.webkit.WebView)
        assertTrue(page.lastLoadedUrl, page.lastLoadedUrl.contains("&consultId=30001"))
        (page.getJavascriptInterface("callPhoneNative") as CallPhoneNative).callPhoneNative(
            """{"name":"navigateTo","param":{"url":"/native/backToChat","sendIMCustom":"{\"customType\":\"4026\",\"consultId\":\"30001\"}"}}""")
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); sent("grp_30001").size == 4 }

        assertEquals("还在发烧", sent("grp_30001")[2])
        assertEquals("4026", org.json.JSONObject(sent("grp_30001")[3]).getString("customType"))
        assertTrue(apply.get().isFinishing)
        assertEquals(6, chat.messageList.adapter!!.itemCount)
        compose.waitUntil(15_000) { chatCount() == before + 4 }

        StubServer.console("end 30001")
        compose.waitUntil(15_000) { consult().consultStatus == 2 }
        im.sendMessageAs("doc_9001", im.createCustomMessage("""{"customType":4004,"consultId":"30001"}""".toByteArray(), "", null), "grp_30001")
        await("此次咨询已结束")
        compose.waitUntil(15_000) { chat.inputLayout.visibility == View.GONE }
    }

    @Test
    fun endedConsultSaysSoAndHidesTheInput() {
        open("13800000002", Patient(patientId = "200003", name = "李华", gender = "0", birth = "19920105"), "grp_30002", "30002")
        await("此次咨询已结束")
        compose.waitUntil(15_000) { chat.inputLayout.visibility == View.GONE }
    }
}
