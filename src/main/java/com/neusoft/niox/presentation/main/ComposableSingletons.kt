/*
 * Holds a composable lambda that renders MainScreen with no arguments.
 */
package com.neusoft.niox.presentation.main

import androidx.compose.runtime.Composable

internal val mainScreenLambda: @Composable () -> Unit = {
    MainScreen()
}
