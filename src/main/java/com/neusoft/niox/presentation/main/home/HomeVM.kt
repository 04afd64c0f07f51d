/*
 * Drives the home screen: it loads home content (banners, feature groups, notices) and the patient
 * list, and tracks which patient is current. Screen state lives in a private MutableStateFlow of
 * HomeState, while login info, the current patient and the patient list live in the app-wide
 * global state. A collector started in init watches the global state: it fetches patients after a
 * new login, sends patient switches to the server and keeps the IM login in step. Each successful
 * patient load or switch saves the current patient as JSON in the DataStore and then loads medical
 * guide infos for it; card binding validates input and reloads patients on success.
 */
package com.neusoft.niox.presentation.main.home

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.neusoft.niox.base.BaseViewModel
import com.neusoft.niox.di.curPatientKey
import com.neusoft.niox.di.txAppId
import com.neusoft.niox.model.LoginResp
import com.neusoft.niox.model.resp.DictData
import com.neusoft.niox.model.resp.Patient
import com.neusoft.niox.model.resp.convertToFeatureGroups
import com.neusoft.niox.net.Api
import com.neusoft.niox.net.RequestResult
import com.neusoft.niox.net.toJson
import com.neusoft.niox.presentation.NioxApplication
import com.neusoft.niox.presentation.global.GlobalState
import com.neusoft.niox.presentation.global.globalState
import com.neusoft.niox.presentation.global.globalStateValue
import com.neusoft.niox.presentation.global.updateGlobalState
import com.neusoft.niox.presentation.toast
import com.neusoft.niox.presentation.web.WebViewHelper
import com.neusoft.niox.utils.logE
import com.tencent.qcloud.tuicore.TUILogin
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 首页 ViewModel
 *
 */
@HiltViewModel
class HomeVM @Inject constructor(
    private val api: Api,
    private val userDataStore: DataStore<Preferences>,
    @ApplicationContext
    private val context: Context,
) : BaseViewModel() {
    /**
     * Every change goes through _state.update, so coroutines finishing at the same time each copy
     * the latest state and do not drop each other's fields.
     */
    private val _state = MutableStateFlow(HomeState())
    /**
     * Shares _state with the UI; upstream collection starts with the first subscriber and stops
     * when the last one leaves.
     */
    val state = _state.shareIn(viewModelScope, SharingStarted.WhileSubscribed())

    /**
     * The login info this ViewModel last acted on. It starts as a default LoginResp, and each
     * global state is compared against it to tell a new login apart from other updates.
     */
    var loginInfo = LoginResp()

    // The store watch for the latest global state; each emission replaces the one before.
    private var imJob: Job? = null

    /**
     * Loading starts as soon as the ViewModel is created, and the global state is watched for its
     * whole life.
     */
    init {
        reload()
        launch {
            globalState.collectLatest {
                // Runs only while loginInfo matches the cached one, so the first emission after a
                // login fetches patients instead of pushing curPatient to the server as the new
                // default. A patient the server already flags as default is not pushed back: that
                // echo raced the user's switch and the two answers flipped the patient endlessly.
                if (loginInfo == it.loginInfo && it.curPatient.defaultPatient != 1) {
                    changeDefaultPatient(it.curPatient)
                }
                // Example: after a login, it.loginInfo differs from the stored value and
                // isLoggedIn is true, so loginInfo is replaced and patients are fetched. A logout
                // is not logged in, so loginInfo keeps its old value.
                if (loginInfo != it.loginInfo && it.loginInfo.isLoggedIn()) {
                    loginInfo = it.loginInfo
                    getPatients()
                }
                // Runs for every emission, so the IM login follows each change to the global
                // state.
                refreshImState(it)
            }
        }
    }

    /**
     * Logs out of IM when the app is logged out but TUILogin still reports a user. Otherwise it
     * watches the stored txAppId and logs into IM with the current login info.
     */
    private fun refreshImState(globalState: GlobalState) {
        // The previous watch holds older login info: it stops before anything else.
        imJob?.cancel()
        if (!globalState.loginInfo.isLoggedIn() && TUILogin.isUserLogined()) {
            (context.applicationContext as NioxApplication).logoutIm()
            return
        }
        imJob = launch {
            // Reacts to every DataStore change, so a txAppId saved later still leads to an IM
            // login.
            userDataStore.data.collectLatest { preferences ->
                runCatching {
                    (preferences[txAppId] ?: "").ifEmpty { "0" }.toInt()
                }.onSuccess { appId ->
                    logE("HomeVM", "txAppId:$appId")
                    // A missing or empty txAppId becomes "0", so no login happens. A non-numeric
                    // value throws inside runCatching and is ignored. Example: "1400" parses to
                    // 1400, which is > 0, so loginIm is called.
                    if (appId > 0) {
                        (context.applicationContext as NioxApplication).loginIm(appId, globalState.loginInfo)
                    }
                }
            }
        }
    }

    /**
     * Flag and input events only copy a field into state; Reload, Refresh, GetPatients,
     * GetBindCardTypes, ChangeDefaultPatient and BindCard start work.
     */
    fun onEvent(event: HomeEvent) {
        when (event) {
            HomeEvent.Reload -> reload()
            HomeEvent.Refresh -> refresh()
            HomeEvent.GetPatients -> getPatients()
            HomeEvent.GetBindCardTypes -> getCardTypes()
            is HomeEvent.ChangePatientsState -> _state.update { it.copy(showPatientList = event.show) }
            is HomeEvent.ChangeDefaultPatient -> changeDefaultPatient(event.patient)
            is HomeEvent.ChangeQrCodeState -> _state.update { it.copy(showCodeDialog = event.show) }
            is HomeEvent.OnInputBindCardNo -> _state.update { it.copy(bindCardNo = event.cardNo) }
            is HomeEvent.ChangeBindCardState -> _state.update { it.copy(showBindCard = event.show) }
            is HomeEvent.ChangeCardTypeListState -> _state.update { it.copy(showCardTypeList = event.show) }
            is HomeEvent.OnCardTypeChanged -> _state.update {
                // Choosing a card type also closes the type list.
                it.copy(
                    bindCardType = event.dictData,
                    showCardTypeList = false
                )
            }

            is HomeEvent.BindCard -> bindCard(event.bindType)
        }
    }

    /**
     * Sets the pull-to-refresh flag; getHomeData clears it when its result arrives.
     */
    private fun refresh() {
        _state.update { it.copy(refreshing = true) }
        getData()
    }

    /**
     * Shows the loading view; getHomeData replaces it with the content or error view.
     */
    private fun reload() {
        _state.update { it.copy(multiState = multiStateLoading) }
        getData()
    }

    /**
     * Home data and patients load in separate coroutines. Only the home data result clears
     * refreshing and sets multiState.
     */
    private fun getData() {
        getHomeData()
        getPatients()
    }

    private fun getHomeData() {
        viewModelScope.launch {
            // On Error, the message is toasted and the screen switches to the error view.
            when (val result = api.getHomeData()) {
                is RequestResult.Error -> {
                    toast.value = result.msg
                    _state.update {
                        it.copy(
                            refreshing = false,
                            multiState = multiStateError,
                        )
                    }
                }

                is RequestResult.Success -> {
                    // Null lists from the server become empty lists, so state never holds null for
                    // them.
                    with(result.data) {
                        val banners = bannerDtos ?: emptyList()
                        val hospAnn = hospAnn ?: emptyList()
                        val featureGroups = featuresDtos?.convertToFeatureGroups() ?: emptyList()
                        _state.update {
                            it.copy(
                                banner = banners,
                                featureGroups = featureGroups,
                                notice = hospAnn,
                                refreshing = false,
                                multiState = multiStateContent,
                            )
                        }
                    }
                }
            }
        }
    }

    private fun getPatients() {
        viewModelScope.launch {
            when (val result = api.getPatients()) {
                is RequestResult.Error -> {
                    // When logged out, the error is dropped with no toast and no fallback.
                    if (!globalStateValue.loginInfo.isLoggedIn()) {
                        return@launch
                    }
                    // Falls back to the last saved current patient. Missing or empty JSON becomes
                    // "{}", which yields a Patient with default fields.
                    val json = userDataStore.data.map { it[curPatientKey] }.firstOrNull()
                    val patient =
                        Gson().fromJson((json ?: "").ifEmpty { "{}" }, Patient::class.java)
                    updateGlobalState { it.copy(curPatient = patient) }
                }

                is RequestResult.Success -> {
                    result.data.getPatientsResp?.let {
                        val patients = it.patients
                        // A null or empty list leaves the global state untouched, and no medical
                        // infos are fetched.
                        patients ?: return@launch
                        if (patients.isEmpty()) return@launch
                        val defaultPatient = patients.find { it.defaultPatient == 1 }
                        // Example: with A (defaultPatient 0) and B (defaultPatient 1), B is
                        // chosen. If no patient is flagged, A, the first, is chosen.
                        val curPatient = defaultPatient ?: patients.first()
                        // This update reaches the collector in init. If the chosen first patient
                        // is not flagged 1 and loginInfo already matches, that patient is sent to
                        // the server as the default.
                        updateGlobalState { it.copy(curPatient = curPatient, patients = patients) }
                        saveCurPatient(curPatient)
                        // getMedInfos reads globalStateValue.curPatient, so it must run after the
                        // update above.
                        getMedInfos()
                    }
                }
            }
        }
    }

    /**
     * Requests guide infos for the patient that is current when the coroutine runs, sending ""
     * when there is no id. Errors are ignored, and the old list stays.
     */
    private fun getMedInfos() {
        launch {
            when (val result = api.getMedGuideInfos(globalStateValue.curPatient.patientId ?: "")) {
                is RequestResult.Success -> {
                    val infos = result.data.medGuideInfos ?: emptyList()
                    _state.update { it.copy(medInfos = infos) }
                }

                else -> {}
            }
        }
    }

    /**
     * Saves the JSON under curPatientKey, the value getPatients falls back to on error.
     * WebViewHelper is notified only after the write has finished.
     */
    private fun saveCurPatient(patient: Patient) {
        launch {
            userDataStore.edit { it[curPatientKey] = patient.toJson() }
            WebViewHelper.onLogin()
        }
    }

    /**
     * Patients without an id are skipped. Only after the server confirms does the patient become
     * current, the list close, the choice get saved and the infos reload.
     */
    private fun changeDefaultPatient(patient: Patient) {
        if (patient.patientId.isNullOrEmpty()) return
        launch {
            when (val result = api.updateDefaultPatient(patient.patientId ?: "")) {
                is RequestResult.Error -> {
                    // On failure the current patient and the open list stay unchanged.
                    toast.value = result.msg
                }

                is RequestResult.Success -> {
                    updateGlobalState { it.copy(curPatient = patient) }
                    _state.update { it.copy(showPatientList = false) }
                    saveCurPatient(patient)
                    getMedInfos()
                }
            }
        }
    }

    private fun getCardTypes() {
        // Card types are kept in state after the first non-empty load, so later requests just
        // reopen the list. An empty result is fetched again next time.
        if (_state.value.bindCardTypeList.isNotEmpty()) {
            _state.update { it.copy(showCardTypeList = true) }
            return
        }
        launch {
            when (val result = api.getDictData()) {
                is RequestResult.Error -> {
                    toast.value = result.msg
                }

                is RequestResult.Success -> {
                    val types =
                        result.data.retResp?.dictDatas
                            ?: emptyList()
                    _state.update {
                        it.copy(
                            bindCardTypeList = types,
                            showCardTypeList = true,
                        )
                    }
                }
            }
        }
    }

    /**
     * The dialog is closed as soon as the request starts, before its result is known.
     */
    private fun bindCard(bindType: BindType) {
        when (bindType) {
            BindType.Auto -> {
                autoBind()
                _state.update { it.copy(showBindCard = false) }
            }

            BindType.Custom -> {
                val cardType = _state.value.bindCardType
                val cardNo = _state.value.bindCardNo
                // Both checks keep the dialog open and send no request when they fail.
                if (cardType.dictId.isNullOrEmpty()) {
                    toast.value = "请选择卡类型"
                    return
                }
                if (cardNo.isEmpty()) {
                    toast.value = "请输入卡号"
                    return
                }
                customBind(cardType, cardNo)
                _state.update { it.copy(showBindCard = false) }
            }
        }
    }

    /**
     * Binds a card automatically for the current patient. On success it reloads patients so new
     * card data shows, and it clears the custom input.
     */
    private fun autoBind() {
        launch {
            val patientId = globalStateValue.curPatient.patientId ?: ""
            when (val result = api.autoBindMedCard(patientId)) {
                is RequestResult.Error -> {
                    toast.value = result.msg
                }
                is RequestResult.Success -> {
                    getPatients()
                    toast.value = "绑定成功"
                    _state.update {
                        it.copy(
                            bindCardNo = "",
                            bindCardType = DictData()
                        )
                    }
                }
            }
        }
    }

    /**
     * Sends the patient id, the chosen type's dictId and the typed number. Success handling
     * matches autoBind, and on error the input is kept.
     */
    private fun customBind(cardType: DictData, cardNo: String) {
        launch {
            val patientId = globalStateValue.curPatient.patientId ?: ""
            val typeId = cardType.dictId ?: ""
            when (val result = api.bindMedCard(patientId, typeId, cardNo)) {
                is RequestResult.Error -> {
                    toast.value = result.msg
                }
                is RequestResult.Success -> {
                    getPatients()
                    toast.value = "绑定成功"
                    _state.update {
                        it.copy(
                            bindCardNo = "",
                            bindCardType = DictData()
                        )
                    }
                }
            }
        }
    }
}
