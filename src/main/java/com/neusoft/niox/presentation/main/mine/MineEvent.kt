/*
 * Lists the three actions MineVM.onEvent handles: refresh, reload, logout.
 */
package com.neusoft.niox.presentation.main.mine

sealed class MineEvent {
    data object Refresh : MineEvent()
    data object Reload : MineEvent()
    data object Logout : MineEvent()
}
