/*
 * Registers a view model as a lifecycle observer while the calling composable stays in
 * composition.
 */
package com.neusoft.niox.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.neusoft.niox.base.BaseViewModel

@Composable
fun <T> SetupLifeCycle(lifecycleOwner: LifecycleOwner, viewModel: T) where T : BaseViewModel, T : LifecycleObserver {
    // Keyed on the owner, so a new owner disposes the old registration first and then adds the
    // observer again.
    DisposableEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(viewModel)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(viewModel)
        }
    }
}
