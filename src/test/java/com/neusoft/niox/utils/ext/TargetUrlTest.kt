/*
 * Robolectric tests of the URL builders createTargetUrl and scTargetUrl. Before each test a user
 * and patient are logged in through the global state, and after it that state is cleared. Relative
 * paths get Config.baseUrl in front of them plus the login's fields. createTargetUrl returns an
 * absolute https address unchanged, while scTargetUrl still appends its common parameters to one.
 */
package com.neusoft.niox.utils.ext

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.neusoft.niox.config.Config
import com.neusoft.niox.model.LoginResp
import com.neusoft.niox.model.resp.Patient
import com.neusoft.niox.presentation.global.clearGlobalState
import com.neusoft.niox.presentation.global.updateGlobalState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config as RoboConfig

@RunWith(RobolectricTestRunner::class)
@RoboConfig(application = Application::class)
class TargetUrlTest {
    /**
     * A getter, so Config.hospitalId is read after Config.init has run in login().
     */
    private val hosp get() = Config.hospitalId

    @Before
    fun login() {
        // Config.init runs first because baseUrl, hospitalId and messageDetail are read from
        // Config in the tests.
        Config.init(ApplicationProvider.getApplicationContext())
        updateGlobalState {
            copy(loginInfo = LoginResp(token = "t1", userId = "u1", phoneNo = "138", signingKey = "k"), curPatient = Patient(patientId = "p1"))
        }
    }

    @After
    fun logout() = clearGlobalState()

    @Test
    fun createTargetUrlFillsTheLoginIntoInternalPaths() {
        val url = "/home/x".createTargetUrl(mapOf("consultId" to "c1"))
        // The date value varies from run to run, so only the text before and after it is compared.
        assertTrue(url, url.startsWith("${Config.baseUrl}webappm/mainModule/home/x?hospId=$hosp&appType=35&date="))
        assertTrue(url, url.endsWith("&loginPhone=138&userId=u1&token=t1&patientId=p1&consultId=c1"))
        // An absolute address passes through createTargetUrl untouched, and the extra parameter is
        // dropped.
        assertEquals("https://h/p?a=1", "https://h/p?a=1".createTargetUrl(mapOf("b" to 2)))
        // a message group's page (MessageScreen): the path's own query joins the address's one
        val group = Uri.parse((Config.messageDetail + "?categoryId=2").createTargetUrl())
        // Both the path's own categoryId and the added hospId must come out as query parameters.
        assertEquals(listOf("2", "$hosp"), listOf("categoryId", "hospId").map { group.getQueryParameter(it) })
        // A single '?' shows the path's own query was joined with '&' rather than given a second
        // '?'.
        assertEquals(1, group.toString().count { it == '?' })
        clearGlobalState()
        // After logout each login field falls back to -1 instead of being left out.
        assertTrue("x".createTargetUrl().endsWith("&loginPhone=-1&userId=-1&token=-1&patientId=-1"))
    }

    @Test
    fun scTargetUrlAppendsTheCommonParams() {
        val common = "token=t1&hospId=$hosp&userId=u1&patientId=p1&signingKey=k&phoneNo=138&appType=35"
        assertEquals("${Config.baseUrl}a/b?$common&e=1", "/a/b".scTargetUrl(mapOf("e" to 1)))
        // On an absolute address the common parameters follow its own query after an '&'.
        assertEquals("https://h/p?a=1&$common", "https://h/p?a=1".scTargetUrl())
    }
}
