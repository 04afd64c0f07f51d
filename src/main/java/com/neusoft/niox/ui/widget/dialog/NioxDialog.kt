/*
 * Wraps Material3 BasicAlertDialog so callers toggle it with a show flag. When show is false
 * nothing is composed. When it is true, the dialog takes 90% of the available width, applies the
 * given properties, can remove the window dim, and renders content inside AdaptDensity.
 */
package com.neusoft.niox.ui.widget.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.neusoft.niox.ui.theme.AdaptDensity

@Composable
fun NioxDialog(
    show: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    properties: DialogProperties = NioxDialogDefaults.dialogProperties(),
    transparentBackground: Boolean = false,
    content: @Composable () -> Unit
) {
    if (show) {
        BasicAlertDialog(
            onDismissRequest,
            modifier = Modifier.fillMaxWidth(0.9f).then(modifier),
            properties = properties
        ) {
            if (transparentBackground) {
                val view = LocalView.current
                // Remove the dim behind the dialog window
                ((view.parent as DialogWindowProvider?)?.window?.setDimAmount(0f))
            }
            AdaptDensity(content = content)
        }
    }
}
