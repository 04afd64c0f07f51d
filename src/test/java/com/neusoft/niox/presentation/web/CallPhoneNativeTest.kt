/*
 * Feeds JSON messages into CallPhoneNative as a web page would and runs the main looper after each
 * one. It then checks the effect on WebViewHelper and global state. Both are reset after each
 * test, so an open map sheet or a chosen patient does not carry over.
 */
package com.neusoft.niox.presentation.web

import android.os.Looper.getMainLooper
import com.neusoft.niox.di.curPatientKey
import com.neusoft.niox.di.userDataStore
import com.neusoft.niox.model.resp.Patient
import com.neusoft.niox.net.toJson
import com.neusoft.niox.presentation.APP
import com.neusoft.niox.presentation.global.clearGlobalState
import com.neusoft.niox.presentation.global.globalStateValue
import com.neusoft.niox.presentation.global.updateGlobalState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The bridge's rules, with the page's part played by calling the bridge object. */
@RunWith(RobolectricTestRunner::class)
class CallPhoneNativeTest {
    /**
     * Idling the main looper runs whatever the bridge posted there before the test reads the
     * result.
     */
    private fun page(data: String?, native: CallPhoneNative = CallPhoneNative()) {
        native.callPhoneNative(data)
        shadowOf(getMainLooper()).idle()
    }

    @After
    fun reset() {
        clearGlobalState()
        WebViewHelper.showMapListSheet.value = false
    }

    @Test
    fun emptyStringParamIsReadAsAnEmptyObject() {
        page("""{"name":"startThirdMap","param":""}""")
        assertTrue(WebViewHelper.showMapListSheet.value)
    }

    @Test
    fun badJsonFromThePageIsIgnored() {
        val thread = Thread.currentThread()
        val before = thread.uncaughtExceptionHandler
        // An exception thrown by posted work while the looper idles would reach this handler, so
        // it fails the test. The earlier handler is restored in finally.
        thread.setUncaughtExceptionHandler { _, e -> fail("the app crashed: $e") }
        try {
            page("{oops")
            page(null)
            // A nested JSON string that cannot be parsed must not reach the back-to-chat callback.
            page("""{"name":"navigateTo","param":{"url":"/native/backToChat","sendIMCustom":"{bad"}}""", CallPhoneNative(backToIM = { fail() }))
        } finally {
            thread.uncaughtExceptionHandler = before
        }
    }

    @Test
    fun switchPatientOnlyToAnotherOfTheUsersPatients() {
        val a = Patient(patientId = "a")
        val b = Patient(patientId = "b")
        updateGlobalState { copy(curPatient = a, patients = listOf(a, b)) }
        // An empty id, the current patient's id and an id outside the list are each ignored, so
        // the refresh timestamp stays at its cleared value of 0.
        for (id in listOf("", "a", "c")) page("""{"name":"switchPatient","param":{"patientId":"$id"}}""")
        assertEquals(0L, globalStateValue.refreshTimestamp)
        page("""{"name":"switchPatient","param":{"patientId":"b"}}""")
        // Polls up to 500 times, 10 ms apart, idling the looper each time, because the switch may
        // finish after a single idle.
        repeat(500) { if (globalStateValue.curPatient != b) Thread.sleep(10).also { shadowOf(getMainLooper()).idle() } }
        assertEquals(b, globalStateValue.curPatient)
        // The chosen patient is also written to the data store as JSON under curPatientKey.
        assertEquals(b.toJson(), runBlocking { APP.userDataStore.data.first()[curPatientKey] })
    }
}
