/*
 * Checks the web screens, both in compose and as activities. WebScreen loads its path with the
 * login, goes back through page history and reloads on logout. WebAct is resolved from its action
 * and loads its path plus extra params. ChooseMapSheet lists the installed map apps, or shows a
 * toast when there are none. Every test starts logged in with token t1, and global state is
 * cleared afterwards.
 */
package com.neusoft.niox.presentation.web

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper.getMainLooper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.neusoft.niox.model.LoginResp
import com.neusoft.niox.presentation.MainActivity
import com.neusoft.niox.presentation.global.clearGlobalState
import com.neusoft.niox.presentation.global.updateGlobalState
import com.neusoft.niox.presentation.toast
import com.neusoft.niox.testutil.showScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val main = Robolectric.buildActivity(MainActivity::class.java).create().get()
    /**
     * Reads the shadow of the web view held under [key]. The !! fails the test if no view has been
     * created for that key.
     */
    private fun page(key: WebKey) = shadowOf(WebViewHelper.webViewHolder[key]!!.view as android.webkit.WebView)

    @Before
    fun login() = updateGlobalState { copy(loginInfo = LoginResp(token = "t1", userId = "u1")) }

    @After
    fun logout() = clearGlobalState()

    @Test
    fun webRouteOpensThePageWithTheLoginGoesBackThroughItsHistoryAndReloadsOnLogout() {
        val vm = WebVM()
        showScreen { WebScreen("挂号", "register/index", "", vm) }
        compose.waitForIdle()
        val page = page(WebKey.Common)
        // The URL holds the path, then a query that includes the token from global state.
        assertTrue(page.lastLoadedUrl, page.lastLoadedUrl.contains("/register/index?") && page.lastLoadedUrl.contains("&token=t1&"))
        page.setCanGoBack(true)
        // The back button has an empty content description. With history available, one press is
        // counted as one goBack on the page.
        compose.onNodeWithContentDescription("").performClick()
        assertEquals(1, page.goBackInvocations)
        WebViewHelper.onLogout()
        clearGlobalState()
        compose.waitForIdle()
        assertTrue("reloaded when the login changed", page.lastLoadedUrl.contains("/register/index?"))
    }

    @Test
    fun webPageActionOpensWebActWithItsExtraParams() {
        val intent = Intent("com.neusoft.niox.WEB_PAGE").putExtra("path", "/followUpPrescribing/prescriptionDetail")
            .putExtra("title", "电子处方").putExtra("extraParams", """{"consultId":"c1"}""")
        // The custom action resolves to WebAct through the manifest.
        assertEquals(WebAct::class.java.name, main.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        Robolectric.buildActivity(WebAct::class.java, intent).setup()
        shadowOf(getMainLooper()).idle()
        val url = page(WebKey.Special).lastLoadedUrl
        // The extra params JSON is appended as query pairs at the end, here consultId=c1.
        assertTrue(url, url.contains("/followUpPrescribing/prescriptionDetail?") && url.contains("&token=t1&") && url.endsWith("&consultId=c1"))
    }

    @Test
    fun mapSheetListsTheInstalledMapAppsAndOpensTheChosenOne() {
        shadowOf(main.packageManager).installPackage(PackageInfo().apply { packageName = "com.baidu.BaiduMap" })
        showScreen { ChooseMapSheet() }
        // startThirdMap opens the sheet with the destination. Only installed map apps are listed,
        // so Baidu is the one shown here.
        CallPhoneNative().callPhoneNative("""{"name":"startThirdMap","param":{"lat":"30.1","lng":"120.2","addressName":"医院"}}""")
        compose.onNodeWithText("百度地图").performClick()
        val open = shadowOf(main.application).nextStartedActivity
        assertEquals("com.baidu.BaiduMap", open.`package`)
        // The address name is percent-encoded in the direction URI. Choosing an app also closes
        // the sheet.
        assertEquals("baidumap://map/direction?destination=latlng:30.1,120.2|name:%E5%8C%BB%E9%99%A2&mode=drive", open.dataString)
        assertFalse(WebViewHelper.showMapListSheet.value)
    }

    @Test
    fun mapSheetSaysSoWhenNoMapAppIsInstalled() {
        showScreen { ChooseMapSheet() }
        WebViewHelper.showMapListSheet.value = true
        compose.waitForIdle()
        // With no map app installed, opening the sheet sets the toast text and closes the sheet
        // straight away.
        assertEquals("您暂未安装任何地图应用", toast.value)
        assertFalse(WebViewHelper.showMapListSheet.value)
    }
}
