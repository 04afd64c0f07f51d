/*
 * Keeps a weak reference to the NavController passed to init and writes a login-success flag into
 * the previous back stack entry's arguments.
 */
package com.neusoft.niox.utils

import androidx.navigation.NavController
import java.lang.ref.WeakReference

object NavControllerHolder {
    private var controller: WeakReference<NavController>? = null
    fun init(navController: NavController) {
        this.controller = WeakReference(navController)
    }

    /**
     * Throws IllegalStateException if init was never called or the controller has been collected.
     */
    val navController: NavController
        get() = controller?.get() ?: error("NavController is not initialized")

    fun loginSuccess() {
        navController.previousBackStackEntry?.arguments.apply {
            this?.putBoolean("success", true)
        }
    }
}
