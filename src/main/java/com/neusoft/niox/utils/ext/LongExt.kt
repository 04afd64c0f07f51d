/*
 * Long helpers format a timestamp as a date string and a millisecond duration as zero-padded
 * hours, minutes and optional seconds.
 */
package com.neusoft.niox.utils.ext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 根据时间值格式化日期
 */
fun Long.formatDate(pattern: String = "yyyy-MM-dd"): String {
    // Zero or negative input returns an empty string.
    if (this <= 0) return ""
    var v = this
    // Values under 13 digits are right-padded with zeros to 13, so 1700000000 becomes
    // 1700000000000 milliseconds.
    if (v.toString().length < 13) {
        var vt = v.toString()
        val zeroNum = 13 - v.toString().length
        for (i in 0 until zeroNum) {
            vt += "0"
        }
        v = vt.toLong()
    }
    return try {
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        sdf.format(Date(v))
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}


/**
 * 时间小于10的数字开头补0
 */
fun Long.formatNumberUnder10(): String {
    return if (this < 10) "0${this}" else this.toString()
}

/**
 * 格式化时长 hh:mm:ss 或 hh:mm
 */
fun Long.formatDuration(showSeconds: Boolean = true): String {
    // Hours are not capped at 24, so 90061000 ms gives "25:01:01".
    val hours = this / (60 * 60 * 1000)
    val leftAfterHour = this % (60 * 60 * 1000)
    val minutes = leftAfterHour / (60 * 1000)
    val leftAfterMinute = leftAfterHour % (60 * 1000)
    val seconds = leftAfterMinute / 1000
    return if (showSeconds) {
        "${hours.formatNumberUnder10()}:${minutes.formatNumberUnder10()}:${seconds.formatNumberUnder10()}"
    } else {
        "${hours.formatNumberUnder10()}:${minutes.formatNumberUnder10()}"
    }
}
