/*
 * Holds one untracked composable lambda instance, under a fixed integer key, that renders
 * PinFeatureItem with fixed icon and title strings.
 */
package com.neusoft.niox.ui.widget.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

internal val pinFeatureItemLambda = composableLambdaInstance(
    key = -824642360,
    tracked = false,
    block = @Composable {
        PinFeatureItem(
            icon = "XXXXXX",
            title = "XXXX")
    })
