package com.neusoft.niox.ui.widget.dialog

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/**
 * The preview of a dialog on the 375dp wide design screen.
 */
@Preview(widthDp = 375)
annotation class AdaptDensityComposePreview

/**
 * Previews in the light and the dark theme.
 */
@Preview(name = "light")
@Preview(name = "dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class ThemePreviews
