/*
 * Lists the broadcast kinds that IMBroadcastReceiver reports to its callback.
 */
package com.neusoft.niox.receiver

enum class IMBroadcastType {
    SendMedicalCard
}
