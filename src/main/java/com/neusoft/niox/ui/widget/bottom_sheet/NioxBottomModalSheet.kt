package com.neusoft.niox.ui.widget.bottom_sheet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable

/**
 * 底部弹出菜单：isSheetVisible 为 true 时显示，下滑或点外部时调用 onDismissRequest
 */
@Composable
fun NioxBottomModalSheet(
    isSheetVisible: Boolean,
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    if (isSheetVisible) {
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            containerColor = MaterialTheme.colorScheme.background,
            content = content,
        )
    }
}
