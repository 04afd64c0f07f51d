/*
 * Defines a sample WebContent call with a new WebState, plus refresh and close icons tinted with
 * the theme's onPrimary colour.
 */
package com.neusoft.niox.presentation.web

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * ComposableSingletons
 *
 * 说明: 用于存放Compose的单例Composable
 *
 */

internal val webContentSample: @Composable () -> Unit = {
    WebContent(
        WebState(),
        false,
        "hhhh"
    )
}

/**
 * As top-level vals, these lambdas are created once and reused, so passing them allocates nothing
 * per recomposition.
 */
internal val refreshIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.Refresh,
        contentDescription = "refresh",
        tint = MaterialTheme.colorScheme.onPrimary
    )
}

/**
 * The contentDescription is the text accessibility services read for this icon.
 */
internal val closeIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.Close,
        contentDescription = "close",
        tint = MaterialTheme.colorScheme.onPrimary
    )
}
