/*
 * Suspending helpers run a block on the Main or IO dispatcher and resume the caller after the
 * block finishes.
 */
package com.neusoft.niox.utils.ext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.main(block: suspend CoroutineScope.() -> Unit) {
    withContext(Dispatchers.Main) {
        block()
    }
}

suspend fun CoroutineScope.io(block: suspend CoroutineScope.() -> Unit) {
    withContext(Dispatchers.IO) {
        block()
    }
}
