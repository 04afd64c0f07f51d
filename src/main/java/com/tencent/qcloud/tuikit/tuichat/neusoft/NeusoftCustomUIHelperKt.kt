/*
 * Visibility shorthand: false sets GONE, so hidden views also give up their layout space.
 */
@file:JvmName("NeusoftCustomUIHelperKt")

package com.tencent.qcloud.tuikit.tuichat.neusoft

import android.view.View

var View.show: Boolean
    get() = this.visibility == View.VISIBLE
    set(value) {
        this.visibility = if (value) View.VISIBLE else View.GONE
    }
