package com.neusoft.niox.ui.widget.dialog

import androidx.compose.ui.tooling.preview.Preview

/**
 * The preview of a dialog on the 375dp wide design screen.
 */
@Preview(widthDp = 375)
annotation class AdaptDensityComposePreview
