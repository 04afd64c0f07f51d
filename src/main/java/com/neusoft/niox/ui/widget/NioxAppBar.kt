/*
 * Draws the app's top bar: a center-aligned Material 3 bar filled with the theme's primary color,
 * with the title stacked in a vertically centered, start-aligned column. When the caller passes no
 * navigation icon, the bar shows the shared back button from NioxAppBarDefaults and hands it
 * onBackPressed. When no actions are given, the trailing slot is left empty.
 */
package com.neusoft.niox.ui.widget

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.neusoft.niox.ui.theme.NIOXTheme

/**
 * Design-time preview only: it wraps the bar in NIOXTheme so that the MaterialTheme colors and
 * typography read below resolve, and it logs the back press instead of navigating.
 */
@Composable
@Preview
private fun Preview() {
    NIOXTheme {
        NioxAppBar(
            title = "Prescription List",
            onBackPressed = {
                Log.d("NioxAppBar", "onBackPressed")
            }
        )
    }
}


/**
 * This is a customized Top App Bar.
 *
 */
@Composable
fun NioxAppBar(
    title: String,
    onBackPressed: (() -> Unit)? = null,
    navigationIcon: @Composable (() -> Unit)? = null,
    actions: @Composable (RowScope.() -> Unit)? = null
) {
    // The same color is used for the modifier background and the bar container, so the area added
    // by systemBarsPadding matches the bar.
    val containerColor = MaterialTheme.colorScheme.primary

    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = containerColor,
        titleContentColor = MaterialTheme.colorScheme.onPrimary
    )

    // Modifier order matters here: background is applied before the padding, so it also fills the
    // system-bar inset area, while the 50dp height applies only to the content inside that
    // padding.
    CenterAlignedTopAppBar(
        modifier = Modifier
            .background(color = containerColor)
            .systemBarsPadding()
            .height(50.dp),

        title = {
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.systemBarsPadding()
                )
            }
        },
        navigationIcon = navigationIcon ?: { NioxAppBarDefaults.DefaultNavigationIcon(onBackPressed) },
        actions = actions ?: {},
        colors = colors,
    )

}
