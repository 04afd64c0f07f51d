/*
 * Robolectric test that a notification push broadcast is posted as a system notification with the
 * push's title and alert text, and that tapping that notification opens the main activity on the
 * Message tab.
 */
package com.neusoft.niox.receiver

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.alibaba.sdk.android.push.MessageReceiver
import com.neusoft.niox.presentation.MainActivity
import com.neusoft.niox.presentation.NioxApplication
import com.neusoft.niox.presentation.main.MainMenu
import com.neusoft.niox.presentation.main.mainCurMenu
import com.neusoft.niox.testutil.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    @Test
    fun pushPostsANotificationThatOpensTheMessageTab() {
        StubServer.ensureRunning()
        val app = ApplicationProvider.getApplicationContext<NioxApplication>()
        // setPackage makes the broadcast explicit, so only the app's own receivers get it. The
        // stub MessageReceiver copies each entry of the extras Bundle into the map it passes to
        // onNotification.
        app.sendBroadcast(
            Intent(MessageReceiver.ACTION_NOTIFICATION).setPackage(app.packageName)
                .putExtra(MessageReceiver.EXTRA_TITLE, "复诊提醒")
                .putExtra(MessageReceiver.EXTRA_EXTRAS, bundleOf("alert" to "明天上午九点就诊"))
        )
        // Broadcasts are delivered on the main looper, so it must be idled before the
        // NotificationManager holds anything.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test unless exactly one notification was posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("复诊提醒", notification.extras.getString(Notification.EXTRA_TITLE))
        // The body comes from the extras' "alert" entry. The push sends no summary, which the stub
        // passes on as an empty string.
        assertEquals("明天上午九点就诊", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertTrue(notification.contentIntent.isImmutable)

        // Starting from Home means the check below passes only if the notification's intent
        // switches the menu.
        mainCurMenu.value = MainMenu.Home
        // savedIntent is the Intent wrapped in the content PendingIntent, launched as a tap on the
        // notification would launch it.
        ActivityScenario.launch<MainActivity>(shadowOf(notification.contentIntent).savedIntent).use {
            assertEquals(MainMenu.Message, mainCurMenu.value)
        }
    }
}
