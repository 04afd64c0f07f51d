/*
 * Delivers one latitude and longitude to a callback, preferring a cached fix from an enabled
 * provider and otherwise asking the first enabled provider for a single update on the main looper.
 */
package com.neusoft.niox.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.os.Looper

object LocationUtils {

    /**
     * 定位：先用系统最近一次的位置，没有时向可用的定位源请求一次
     */
    @SuppressLint("MissingPermission")
    fun getLocation(context: Context, onLocation: (Double, Double) -> Unit) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            val providers = manager.getProviders(true)
            val last = providers.firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
            if (last != null) return onLocation(last.latitude, last.longitude)
            // With no enabled provider, or without the permission, onLocation is never called.
            val provider = providers.firstOrNull() ?: return logE("LocationUtils", "no provider")
            manager.requestSingleUpdate(provider, { onLocation(it.latitude, it.longitude) }, Looper.getMainLooper())
        } catch (e: SecurityException) {
            // Without the location permission there is nothing to send back.
            logE("LocationUtils", e)
        }
    }
}
