/*
 * Home-screen events as a sealed set, so a when over HomeEvent must cover every case. The show
 * flags switch the patients, QR code, card-type list and bind-card states, and the objects carry
 * no data.
 */
package com.neusoft.niox.presentation.main.home

import com.neusoft.niox.model.resp.DictData
import com.neusoft.niox.model.resp.Patient

sealed class HomeEvent {

    data class ChangePatientsState(val show: Boolean) : HomeEvent()
    data class ChangeQrCodeState(val show: Boolean) : HomeEvent()

    data class ChangeDefaultPatient(val patient: Patient) : HomeEvent()

    data object GetPatients : HomeEvent()

    data object Reload: HomeEvent()
    data object Refresh: HomeEvent()

    data object GetBindCardTypes : HomeEvent()
    data class ChangeCardTypeListState(val show: Boolean) : HomeEvent()
    data class OnCardTypeChanged(val dictData: DictData): HomeEvent()

    data class ChangeBindCardState(val show: Boolean) : HomeEvent()
    /**
     * Holds the raw typed text, with no format or empty check here.
     */
    data class OnInputBindCardNo(val cardNo: String): HomeEvent()
    data class BindCard(val bindType: BindType): HomeEvent()
}
