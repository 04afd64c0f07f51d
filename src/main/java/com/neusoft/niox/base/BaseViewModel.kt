package com.neusoft.niox.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.neusoft.niox.ui.widget.multistate.MultiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * A view model that observes the lifecycle of the screen that shows it (SetupLifeCycle adds it),
 * with the loading text that LoadingDialog shows.
 */
open class BaseViewModel : ViewModel(), DefaultLifecycleObserver {
    /**
     * The text of the loading dialog: null hides it, an empty string shows the spinner alone.
     */
    val loading = MutableStateFlow<String?>(null)
    val loadingContent: Flow<String?> = loading

    val multiStateLoading = MultiState.Loading
    val multiStateEmpty = MultiState.Empty
    val multiStateContent = MultiState.Content
    val multiStateError = MultiState.Error

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

    override fun onCreate(owner: LifecycleOwner) = onCreate()
    override fun onResume(owner: LifecycleOwner) = onResume()
    override fun onDestroy(owner: LifecycleOwner) = onDestroy()

    open fun onCreate() {}
    open fun onResume() {}
    open fun onDestroy() {}
}

fun MutableStateFlow<String?>.hide() {
    value = null
}
