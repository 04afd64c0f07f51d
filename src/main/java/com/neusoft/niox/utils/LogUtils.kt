/*
 * Top-level log helpers forward a value's toString to Android Log, but only while the shared
 * LogUtils.enable flag is true.
 */
package com.neusoft.niox.utils

import android.util.Log

object LogUtils {

    var enable = false

}

fun logE(tag: String, any: Any?) {
    if (LogUtils.enable) Log.e(tag, any.toString())
}

fun logD(tag: String, any: Any?) {
    if (LogUtils.enable) Log.d(tag, any.toString())
}

fun logW(tag: String, any: Any?) {
    if (LogUtils.enable) Log.w(tag, any.toString())
}
