/*
 * Builds DialogProperties with the app's defaults. Unlike Compose's own defaults, a tap outside
 * does not dismiss the dialog, and the platform default width is off, which leaves the width to
 * NioxDialog's 90% modifier.
 */
package com.neusoft.niox.ui.widget.dialog

import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy

object NioxDialogDefaults {
    fun dialogProperties(
        dismissOnBackPress: Boolean = true,
        dismissOnClickOutside: Boolean = false,
        securePolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit,
        usePlatformDefaultWidth: Boolean = false,
        decorFitsSystemWindows: Boolean = true,
    ) = DialogProperties(
        dismissOnBackPress = dismissOnBackPress,
        dismissOnClickOutside = dismissOnClickOutside,
        securePolicy = securePolicy,
        usePlatformDefaultWidth = usePlatformDefaultWidth,
        decorFitsSystemWindows = decorFitsSystemWindows
    )
}
