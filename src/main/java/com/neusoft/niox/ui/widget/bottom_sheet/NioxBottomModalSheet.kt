/*
 * Shows a modal bottom sheet only while visible is true, with the theme background as its color;
 * dismiss gestures only call onDismiss, so the caller must set visible to false to hide it.
 */
package com.neusoft.niox.ui.widget.bottom_sheet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable

/**
 * 底部弹出菜单：visible 为 true 时显示，下滑或点外部时调用 onDismiss
 */
@Composable
fun NioxBottomModalSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    if (visible) {
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            containerColor = MaterialTheme.colorScheme.background,
            content = content,
        )
    }
}
