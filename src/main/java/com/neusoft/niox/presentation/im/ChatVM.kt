/*
 * Runs a consultation chat screen by keeping a ChatState flow up to date and sending IM messages.
 * ChatEvent.Init stores the consult id, reports entry, loads the consult detail and saves the
 * chatInfo. The loaded detail sets the doctor name and the end flag, and starts a once-a-second
 * countdown to the deadline. A message listener is added in onResume and removed in onDestroy,
 * which also reports leaving. Init has to come before CheckInitialMessage and
 * reportAfterMessageSent, because both read the groupId from the stored chatInfo.
 */
package com.neusoft.niox.presentation.im

import android.content.Context
import android.text.TextUtils
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.viewModelScope
import com.neusoft.niox.base.BaseViewModel
import com.neusoft.niox.net.Api
import com.neusoft.niox.net.RequestResult
import com.neusoft.niox.net.toJson
import com.neusoft.niox.di.txAppId
import com.neusoft.niox.presentation.NioxApplication
import com.neusoft.niox.presentation.global.globalStateValue
import com.neusoft.niox.utils.MessageUtil
import com.neusoft.niox.utils.ext.calculateAge
import com.neusoft.niox.utils.ext.formatDuration
import com.neusoft.niox.utils.ext.getTimestamp
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView
import com.tencent.qcloud.tuikit.tuichat.neusoft.NeusoftConstants
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class ChatVM @Inject constructor(
    private val api: Api,
    private val userDataStore: DataStore<Preferences>
) : BaseViewModel() {

    /**
     * The context is cast to NioxApplication in checkLoginState, so that path works only when the
     * application class is NioxApplication.
     */
    @Inject
    @ApplicationContext
    lateinit var context: Context

    /**
     * Holds the running countdown coroutine so that startCountdown can cancel it before starting a
     * new one.
     */
    private var job: Job? = null
    /**
     * The consult id, empty until Init sets it; getConsultDetail and inOrOut send whatever value
     * it holds.
     */
    private var id = ""

    private val _state = MutableStateFlow(ChatState())
    /**
     * shareIn keeps its default replay of zero, so a collector sees only updates made after it
     * subscribes, while this class reads the latest value from _state.value.
     */
    val state: SharedFlow<ChatState> = _state.shareIn(viewModelScope, SharingStarted.WhileSubscribed())

    /**
     * Reacts only to custom elements whose JSON payload has a matching customType; a message that
     * fails to parse is printed and then dropped.
     */
    private val messageListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            super.onRecvNewMessage(msg)
            if (msg?.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                val customElem = msg.customElem ?: return
                val data = customElem.data
                val str = String(data)
                if (!TextUtils.isEmpty(str)) {
                    try {
                        // optInt returns 0 when the key is absent, so a payload without customType
                        // never matches.
                        val customType = JSONObject(str).optInt("customType")
                        // Custom message type 4004 triggers a reload of the consult detail
                        if (customType == NeusoftConstants.MSG_TYPE_CUSTOM_END) {
                            getConsultDetail()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(messageListener)
        // Reports leaving with the id that Init last set.
        inOrOut("out")
    }

    fun onEvent(event: ChatEvent) {
        when (event) {
            ChatEvent.CheckLoginState -> checkLoginState()
            is ChatEvent.Init -> {
                // Set first, because both inOrOut and getConsultDetail read id.
                id = event.chatInfo.consultId
                inOrOut("in")
                getConsultDetail()
                _state.update { it.copy(chatInfo = event.chatInfo) }
            }
            is ChatEvent.CheckInitialMessage -> checkNeedSendInitialMessage(event.chatView)
        }
    }

    private fun checkLoginState() {
        // Nothing happens if the IM SDK already reports a logged-in user.
        if (!TUILogin.isUserLogined()) {
            val loginData = globalStateValue.loginInfo
            launch {
                // collectLatest runs again on every DataStore change, so a login is attempted each
                // time the stored app id changes. For example, "123" gives 123 and calls loginIm,
                // an absent value becomes "0" and is skipped, and text that isn't a number throws
                // inside runCatching and is ignored.
                userDataStore.data.collectLatest {
                    runCatching {
                        it[txAppId]
                            .orEmpty()
                            .ifEmpty { "0" }
                            .toInt()
                    }.onSuccess {
                        if (it > 0) {
                            (context as NioxApplication).loginIm(it, loginData)
                        }
                    }
                }
            }
        }
    }

    private fun getConsultDetail() {
        launch {
            when (val resp = api.getConsultDetail(id)) {
                is RequestResult.Error -> ToastUtil.toastLongMessage(resp.msg)
                is RequestResult.Success -> {
                    _state.update {
                        it.copy(
                            docName = resp.data.doctorName.orEmpty(),
                            isEnd = resp.data.consultStatus != ConsultStatus.Consulting.type
                        )
                    }
                    // Runs on every successful load, so a reload started by the listener resets
                    // the countdown.
                    startCountdown(resp.data.overTime.orEmpty())
                }
            }
        }
    }

    private fun startCountdown(overTime: String) {
        if (overTime.isEmpty()) return
        val overTimeMillis = overTime.getTimestamp()
        // A deadline that getTimestamp turns into 0 starts no countdown.
        if (overTimeMillis == 0L) return
        // Cancelling first means a reload after a 4004 message restarts the countdown instead of
        // running two loops that overwrite countdown.
        job?.cancel()
        job = viewModelScope.launch {
            // The remaining time is computed once and then decremented locally, not re-read from
            // the clock. For example, 2500 ms left shows 2500, 1500 and 500, then stops, leaving
            // the last countdown in place.
            var ms = overTimeMillis - System.currentTimeMillis()
            while (ms > 0L) {
                _state.update {
                    it.copy(countdown = ms.formatDuration())
                }
                delay(1000)
                ms -= 1000L
            }
        }
    }

    // Sends the initial message only when the patient has not sent anything in this group yet
    private fun checkNeedSendInitialMessage(chatView: ChatView) {
        // Loads up to 20 history messages for the group that the stored chatInfo names, so Init
        // must have run first.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(_state.value.chatInfo.groupId, 20, null, object : V2TIMValueCallback<MutableList<V2TIMMessage>> {
            override fun onSuccess(t: MutableList<V2TIMMessage>?) {
                if (t == null) return
                // Only this fetched page is checked, so a self-sent message older than these 20 is
                // not seen.
                if (t.none { it.isSelf }) {
                    sendInitialMessage(chatView)
                }
            }

            // On failure no initial message is sent.
            override fun onError(code: Int, desc: String?) {

            }
        })
    }

    /**
     * Sends two custom messages in a fixed order: the patient card first, then a fixed notice text
     * that goes out only from the first send's callback.
     */
    private fun sendInitialMessage(chatView: ChatView) {
        val patient = globalStateValue.curPatient
        // Missing patient fields become empty strings, the gender fills both sex keys, and the age
        // comes from the birth value through calculateAge.
        val json = hashMapOf<String, Any>(
            "patientName" to (patient.name.orEmpty()),
            "patientSex" to (patient.gender.orEmpty()),
            "patientSexStr" to (patient.gender.orEmpty()),
            "patientAge" to (patient.birth.orEmpty()).calculateAge(),
            "patientPhone" to (patient.phoneNo.orEmpty()),
            "msgType" to 1,
            "hidden" to 0,
            "onlineType" to "1"
        ).toJson()
        MessageUtil.sendCustomMessage(chatView, json) {
            val noticeJson = hashMapOf<String, Any>(
                "msgType" to 2,
                "hidden" to 0,
                "info" to "温馨提示：您可以继续补充咨询内容，以便医生了解情况，在线咨询不代表面诊，医生建议仅供参考。医生利用工作空闲时间回复，请耐心等待。如医生24小时内未回复，系统将自动关闭，咨询不收取任何费用。"
            ).toJson()
            MessageUtil.sendCustomMessage(chatView, noticeJson)
        }
    }

    fun reportAfterMessageSent() {
        launch {
            val chatInfo = _state.value.chatInfo
            // Sends the current chatInfo's consultId and groupId; the result is not used.
            api.updateDoctorOnlineConsultNoticeFlag(chatInfo.consultId, chatInfo.groupId)
        }
    }

    private fun inOrOut(command: String) {
        // Launched in GlobalScope rather than viewModelScope, so the request is not cancelled
        // along with the ViewModel's scope when "out" is sent from onDestroy.
        GlobalScope.launch {
            api.inAndOutCloudReg(id, globalStateValue.curPatient.patientId.orEmpty(), command)
        }
    }

}
