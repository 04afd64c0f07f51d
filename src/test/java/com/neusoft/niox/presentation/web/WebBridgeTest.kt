/*
 * Builds MainActivity and a web view under WebKey.Special. It then calls that view's registered
 * callPhoneNative interface with name and param JSON. Replies are read from the view's last loaded
 * URL or from what the activity started. The device services each call needs are set up through
 * Robolectric shadows. FileProvider's path cache is emptied before each test and global state is
 * cleared after.
 */
package com.neusoft.niox.presentation.web

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.provider.MediaStore
import android.speech.SpeechRecognizer
import androidx.core.content.FileProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import com.neusoft.niox.model.LoginResp
import com.neusoft.niox.net.toJson
import com.neusoft.niox.presentation.MainActivity
import com.neusoft.niox.presentation.Route
import com.neusoft.niox.presentation.global.clearGlobalState
import com.neusoft.niox.presentation.global.updateGlobalState
import com.neusoft.niox.presentation.im.ChatInfo
import com.neusoft.niox.presentation.main.MainMenu
import com.neusoft.niox.presentation.main.mainCurMenu
import com.neusoft.niox.utils.NavControllerHolder
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import java.io.File
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowToast

/** A page the app opened calls the bridge as a page would; the test reads what the app loads or starts. */
@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own activity and web
     * view.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
    private val web = WebViewHelper.createWebView(WebKey.Special)
    private val page = shadowOf(web.view as android.webkit.WebView)
    /**
     * The bridge answers the page by loading a URL, so the last loaded URL holds the reply JSON.
     */
    private val reply get() = page.lastLoadedUrl

    /**
     * The default param is a JSON empty string, for calls that take no argument.
     */
    private fun call(name: String, param: String = "\"\"") {
        (page.getJavascriptInterface("callPhoneNative") as CallPhoneNative)
            .callPhoneNative("""{"name":"$name","param":$param}""")
        shadowOf(getMainLooper()).idle()
    }

    @Before
    fun forgetEarlierTestsDirs() {
        // FileProvider keeps the paths of the first data dir it saw; Robolectric makes one per test.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    @After
    fun logout() = clearGlobalState()

    @Test
    fun bridgeMethodsReplyToThePage() {
        // startOcr reads its result from this file under filesDir/ocr, so writing it decides what
        // the reply carries.
        File(activity.filesDir, "ocr").mkdirs()
        File(activity.filesDir, "ocr/idcard.json").writeText("""{"name":"张三","nation":"汉","idNum":"110101199001011234","sex":"男","address":"北京"}""")
        call("startOcr")
        assertTrue(reply, reply.contains(""""name":"ocrResult","param":{"name":"张三","nation":"汉","idNum":"110101199001011234","sex":"男","address":"北京"}"""))

        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.25; longitude = 120.5 }
        // The shadow LocationManager returns this fix as the last known GPS location, which
        // getLocation reports as lat and lng.
        shadowOf(activity.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        call("getLocation")
        assertTrue(reply, reply.contains(""""name":"getLocationResult","param":{"lat":30.25,"lng":120.5}"""))

        call("recognizeVoiceStart")
        // Delivers a recognition result to the most recently created recognizer. Its text comes
        // back to the page as recognizeText.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
            .triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("挂号")) })
        assertTrue(reply, reply.contains(""""name":"recognizeText","param":"挂号""""))
    }

    @Test
    fun captureToShareSharesThePageThroughTheFileProvider() {
        val share = Intent(Intent.ACTION_SEND).setType("image/jpeg")
        val app = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "a.b"; name = "a.b.Share" } }
        // Registers one app that accepts an image/jpeg send, so the share has a target.
        shadowOf(activity.packageManager).addResolveInfoForIntent(share, app)
        // Gives the view a 36 by 64 size so the capture has pixels.
        web.layout(0, 0, 36, 64)
        call("captureToShare")
        // The started intent carries the actual send intent in EXTRA_INTENT, as a chooser does.
        // Its stream is the capture's FileProvider URI under the cache path.
        val sent = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val image = sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content://com.neusoft.niox.FileProvider/cache/captures.jpeg", image.toString())
    }

    @Test
    fun alipayLeavesTheOrderUnpaid() {
        // afterPayUrl arrives URL-encoded. The check below compares against its decoded form.
        call("alipay", """{"alipayOrderInfo":"o1","afterPayUrl":"https%3A%2F%2Fh%2Fpaid"}""")
        // Waits up to about 5 s for a toast, since the payment outcome arrives after the call
        // returns.
        repeat(500) { if (ShadowToast.getTextOfLatestToast() == null) Thread.sleep(10).also { shadowOf(getMainLooper()).idle() } }
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast())
        // An unfinished payment must not load the after-pay page.
        assertNotEquals("https://h/paid", reply)
    }

    @Test
    fun jumpWxMiniProgramGoesThroughTheWeChatSdkAndTheAppStaysUp() {
        val crashes = mutableListOf<Throwable>()
        // Collects anything thrown on the main thread during the call. The handler is removed
        // before the assertion.
        val main = Thread.currentThread().apply { setUncaughtExceptionHandler { _, e -> crashes += e } }
        call("jumpWxMiniProgram", """{"appId":"wx1","userName":"gh_1","path":"pages/index"}""")
        main.uncaughtExceptionHandler = null
        assertEquals(listOf<Throwable>(), crashes)
    }

    @Test
    fun navigateToOpensTheChatAndItsHistory() {
        // A controller with only Main and ChatHistory, installed in NavControllerHolder so the
        // bridge navigates on it.
        val nav = NavHostController(activity).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph(Route.Main.route) { composable(Route.Main.route) {}; composable(Route.ChatHistory.route) {} }
        }
        NavControllerHolder.init(nav)
        call("navigateTo", """{"url":"/native/historyChat","groupId":"g1"}""")
        // The history route receives the groupId as its id argument.
        assertEquals("g1", nav.currentBackStackEntry!!.arguments!!.getString("id"))
        call("redirectTo", """{"url":"/pages/hospPersonCenter/index"}""")
        // Redirecting to the personal-center page returns to Main and selects the Mine menu.
        assertEquals(Route.Main.route, nav.currentDestination!!.route)
        assertEquals(MainMenu.Mine, mainCurMenu.value)
        call("navigateTo", """{"url":"/native/chat","groupId":"g1","docId":"d1","consultId":"c1"}""")
        // The chat opens as a separate activity, with its ChatInfo passed as JSON in the chatInfo
        // extra.
        assertEquals(ChatInfo("g1", "d1", "c1").toJson(), shadowOf(activity).nextStartedActivity.getStringExtra("chatInfo"))
    }

    @Test
    fun loginStateIsSentToEveryOpenPageOfTheAppsServer() {
        // Two views hold app paths and one holds an outside host. Only the two app pages receive
        // the login message.
        val otherWeb = WebViewHelper.createWebView(WebKey.Common)
        val other = shadowOf(otherWeb.view as android.webkit.WebView)
        val outsideWeb = WebViewHelper.createWebView(WebKey.Hospital)
        WebViewHelper.loadUrl(web, "/home/hospitalInfo")
        WebViewHelper.loadUrl(otherWeb, "/home/hostNotice")
        WebViewHelper.loadUrl(outsideWeb, "https://www.example.org/news")
        updateGlobalState { copy(loginInfo = LoginResp(token = "t1", userId = "u1")) }
        WebViewHelper.onLogin()
        // patientId is sent empty because no patient is set in global state.
        for (p in listOf(page, other)) assertTrue(p.lastLoadedUrl.contains(""""name":"sendUserInfos","param":{"patientId":"","userId":"u1","token":"t1""""))
        assertEquals("https://www.example.org/news", shadowOf(outsideWeb.view as android.webkit.WebView).lastLoadedUrl)
        WebViewHelper.onLogout()
        // On logout, userId and token are sent as -1.
        assertTrue(other.lastLoadedUrl, other.lastLoadedUrl.contains(""""userId":-1,"token":-1"""))
    }

    @Test
    fun pagesTakePhotosToUploadAndDialPhoneLinks() {
        // Parameters for a single image upload that allows capture.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = true
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = null
        }
        // Without the camera the page's upload is answered with no file.
        val answers = mutableListOf<Array<Uri>?>()
        // Without the camera permission, the chooser still returns true and answers the callback
        // once with null.
        assertTrue(web.webChromeClient.onShowFileChooser(web, { answers += it }, params))
        assertEquals(listOf<Array<Uri>?>(null), answers)
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        assertTrue(web.webChromeClient.onShowFileChooser(web, {}, params))
        // With the permission granted, the camera capture intent is started for a result.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).nextStartedActivityForResult.intent.action)

        // A dynamic proxy implements the request interface. Only getUrl returns a value, a tel:
        // link; every other method returns null.
        val tel = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, m, _ ->
            if (m.name == "getUrl") Uri.parse("tel:10086") else null
        } as WebResourceRequest
        // The client takes over tel: links and starts an intent carrying that URI as its data.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(web, tel))
        assertEquals("tel:10086", shadowOf(activity).nextStartedActivity.dataString)
    }
}
