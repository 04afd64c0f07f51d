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

/**
 * lambda-1
 */
internal val lambda1: @Composable () -> Unit = {
    WebContent(
        WebState(),
        false,
        "hhhh"
    )
}

/**
 * lambda-2
 */
internal val lambda2: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.Refresh,
        contentDescription = "refresh",
        tint = MaterialTheme.colorScheme.onPrimary
    )
}

/**
 * lambda-3
 */
internal val lambda3: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.Close,
        contentDescription = "close",
        tint = MaterialTheme.colorScheme.onPrimary
    )
}
