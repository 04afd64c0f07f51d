/*
 * Passes broadcasts that carry a medical-card payload to a callback supplied by whoever registers
 * this receiver.
 */
package com.neusoft.niox.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class IMBroadcastReceiver(
    private val action: (IMBroadcastType, String) -> Unit = { _, _ -> }
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        // Only SendMedicalCard is handled; a missing data extra reaches the callback as an empty
        // string.
        when (intent.action) {
            SendMedicalCard -> {
                action(
                    IMBroadcastType.SendMedicalCard,
                    intent.getStringExtra("data") ?: ""
                )
            }
        }
    }

    companion object {
        const val SendMedicalCard = "com.neusoft.niox.SendMedicalCard"
    }
}
