/*
 * Wraps two activity tasks as extension functions: registering a start-for-result launcher that
 * passes each result to a callback, and requesting runtime permissions through XXPermissions. A
 * refused request can post a tip to the shared toast flow.
 */
package com.neusoft.niox.presentation

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

fun ComponentActivity.buildResultLauncher(block: (ActivityResult) -> Unit): ActivityResultLauncher<Intent> {
    return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        block(result)
    }
}

fun ComponentActivity.permissionCheck(
    permissions: Array<String>,
    tips: String = "请授予应用权限",
    denied: (() -> Boolean)? = { false },
    granted: () -> Unit
) {
    XXPermissions.with(this)
        .permission(*permissions)
        .request(object : OnPermissionCallback {
            override fun onGranted(grantedPermissions: MutableList<String?>, allGranted: Boolean) {
                // granted runs on every onGranted call, whatever allGranted says, so a partial
                // grant also triggers it.
                granted()
            }

            override fun onDenied(deniedPermissions: MutableList<String?>, doNotAskAgain: Boolean) {
                // The tips are shown only when the denied handler asks for it
                if (denied?.invoke() == true) {
                    // Setting toast makes the collector in MainActivity show the text.
                    toast.value = tips
                }
            }
        })
}
