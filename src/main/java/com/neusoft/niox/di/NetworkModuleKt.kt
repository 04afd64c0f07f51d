/*
 * Sends OkHttp log lines to logE under the tag "NetworkModule". With envDebug false, the level is
 * NONE and nothing is logged.
 */
@file:JvmName("NetworkModuleKt")

package com.neusoft.niox.di

import com.neusoft.niox.config.Config
import com.neusoft.niox.utils.logE
import okhttp3.logging.HttpLoggingInterceptor

val loggingInterceptor = HttpLoggingInterceptor {
    logE("NetworkModule", "message:$it")
}.apply {
    level = if (Config.envDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
}
