package com.neusoft.niox.presentation.global

import com.neusoft.niox.model.LoginResp
import com.neusoft.niox.model.resp.Patient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * What every screen shares: the logged-in user, the current patient and the user's patients.
 */
data class GlobalState(
    val loginInfo: LoginResp = LoginResp(),
    val curPatient: Patient = Patient(),
    val patients: List<Patient> = emptyList(),
    val refreshTimestamp: Long = 0L,
)

private val _globalState = MutableStateFlow(GlobalState())
val globalState: StateFlow<GlobalState> = _globalState

val globalStateValue: GlobalState
    get() = _globalState.value

/**
 * Both `{ copy(..) }` and `{ it.copy(..) }` callers work: the current state is the receiver and
 * the argument.
 */
fun updateGlobalState(update: GlobalState.(GlobalState) -> GlobalState) {
    _globalState.update { it.update(it) }
}

fun clearGlobalState() {
    _globalState.value = GlobalState()
}
