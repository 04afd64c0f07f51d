/*
 * Turns each push notification from the Alibaba push SDK into a local Android notification that
 * opens MainActivity with a "message" route. onNotification does everything in one pass: it logs
 * the payload, reads extras, registers a high-importance channel, wraps the launch intent in a
 * PendingIntent and posts the result. The other SDK callbacks are empty.
 */
package com.neusoft.niox.receiver

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.neusoft.niox.R
import com.neusoft.niox.net.toJson
import com.neusoft.niox.presentation.MainActivity
import com.neusoft.niox.utils.logE
import java.util.Random

class AliYunMessageReceiver : MessageReceiver() {
    override fun onNotification(
        context: Context,
        title: String,
        summary: String,
        extraMap: Map<String, String>
    ) {
        logE("AliYunMessageReceiver", "title:$title - summary:$summary - extra:${extraMap.toJson()}")
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val category = extraMap["category"]
        val subCategory = extraMap["subCategory"]
        val patientId = extraMap["patientId"]
        val formId = extraMap["formId"]
        val execTaskId = extraMap["execTaskId"]
        val messageId = extraMap["messageId"]

        // The alert extra, not summary, becomes the body text; a missing alert gives an empty body
        // instead of null.
        val alert = extraMap["alert"] ?: ""

        val criticalValueItemId = extraMap["criticalValueItemId"]
        val criticalValueBarcode = extraMap["criticalValueBarcode"]

        // Creating a channel whose id already exists adds no second channel, so this fixed id
        // stays a single channel across calls.
        val channelId = "channel_id"
        val channelName = "channel_name"
        notificationManager.createNotificationChannel(
            NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        )
        val intent = Intent(context, MainActivity::class.java).apply {
            putExtra("route", "message")
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // The request code is random from 0 to 999. Android 12 and later require a mutability
        // flag, so the intent is immutable there; older versions use FLAG_UPDATE_CURRENT instead.
        val pendingIntent = PendingIntent.getActivity(
            context, Random().nextInt(1000), intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE
            } else PendingIntent.FLAG_UPDATE_CURRENT
        )
        // The current time in milliseconds is cut to its low 32 bits, so 0x100000005 becomes 5 and
        // the id may be negative. A new id adds a notification instead of replacing the previous
        // one.
        val id = System.currentTimeMillis().toInt()
        val notification = Notification.Builder(context, channelId).apply {
            setSmallIcon(R.mipmap.ic_launcher)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(alert)
                .setAutoCancel(true)
                .setGroupSummary(false)
                .setGroup("group")
                .setContentIntent(pendingIntent)
                .build()
        }.build()
        notificationManager.notify(id, notification)
    }

    override fun onMessage(context: Context?, message: CPushMessage?) {}
    override fun onNotificationOpened(
        context: Context,
        title: String,
        summary: String,
        extraMap: String
    ) {
    }

    override fun onNotificationRemoved(context: Context?, messageId: String?) {
    }

    override fun onNotificationClickedWithNoAction(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: String?
    ) {
    }

    override fun onNotificationReceivedInApp(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: Map<String, String>?,
        openType: Int,
        openActivity: String?,
        openUrl: String?
    ) {
    }
}
