/*
 * Holds the numeric codes found in a message's customType. The holder draws cards only for the
 * prescription, done and questions codes.
 */
package com.tencent.qcloud.tuikit.tuichat.neusoft

object NeusoftConstants {
    // custom start
    const val MSG_TYPE_CUSTOM_START = 4000
    const val MSG_TYPE_CUSTOM_START1 = 2012
    const val MSG_TYPE_CUSTOM_END = 4004
    const val MSG_TYPE_CUSTOM_PRESCRIPTION = 4028
    const val MSG_TYPE_CUSTOM_PRESCRIPTION_DONE = 4026
    const val MSG_TYPE_CUSTOM_PRESCRIPTION_RATE = 4030
    const val MSG_TYPE_CUSTOM_PRESCRIPTION_QUESTIONS = 4032
}
