/*
 * Hosts a group chat screen: a Compose header with the doctor name and remaining consultation
 * time, above a chat fragment embedded through AndroidView. onCreate registers a broadcast
 * receiver, parses the "chatInfo" JSON extra and builds the Compose tree, where ChatVM receives
 * Init and CheckLoginState events and its state drives TopBar, RemainTime and Content. Content
 * adds the fragment once a groupId is known, and the fragment's after-init callback stores
 * chatView. The receiver needs chatView to send medical card messages, so those broadcasts are
 * ignored until then. onDestroy unregisters the receiver and clears chatView.
 */
package com.neusoft.niox.presentation.im

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import androidx.fragment.app.commitNow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.neusoft.niox.config.Config
import com.neusoft.niox.net.toJson
import com.neusoft.niox.presentation.global.globalState
import com.neusoft.niox.presentation.web.WebAct
import com.neusoft.niox.receiver.IMBroadcastReceiver
import com.neusoft.niox.receiver.IMBroadcastType
import com.neusoft.niox.ui.theme.NIOXTheme
import com.neusoft.niox.ui.widget.NioxAppBar
import com.neusoft.niox.ui.widget.SetupLifeCycle
import com.neusoft.niox.utils.MessageUtil
import com.neusoft.niox.utils.ext.calculateAgeInt
import com.neusoft.niox.utils.ext.formatGender
import com.neusoft.niox.utils.ext.formatHeadWithAge
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.component.MessageProperties
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.GroupInfo
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView
import com.tencent.qcloud.tuikit.tuichat.config.GeneralConfig
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs
import com.tencent.qcloud.tuikit.tuichat.neusoft.show
import com.tencent.qcloud.tuikit.tuichat.presenter.GroupChatPresenter
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ChatAct : Hilt_ChatAct() {
    /**
     * Reacts only to SendMedicalCard and hands the broadcast's data string to
     * MessageUtil.sendCustomMessage. While chatView is null, before the fragment finishes init or
     * after onDestroy, the broadcast is dropped.
     */
    private val imBroadcast: IMBroadcastReceiver =
        IMBroadcastReceiver { action: IMBroadcastType, data: String ->
            if (action == IMBroadcastType.SendMedicalCard) {
                chatView?.let {
                    MessageUtil.sendCustomMessage(it, data)
                }
            }
        }

    /**
     * Assigned in the fragment's after-init callback inside Content. While it stays null, each
     * recomposition of Content applies the fragment setup again.
     */
    private var chatView: ChatView? = null

    /**
     * Written in onResume and read as the key of the login-check LaunchedEffect in onCreate.
     */
    internal var lastResumeTime = 0L

    /**
     * Preview with a hard-coded ChatState, with a coloured placeholder Box where the chat fragment
     * would be.
     */
    @Preview
    @Composable
    fun ChatPreview() {
        NIOXTheme {
            Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                val chatInfo = ChatInfo("2342342")
                val chatState = ChatState(
                    docName = "医生名字",
                    countdown = "11:59:59",
                    chatInfo = chatInfo
                )
                TopBar(chatState.docName)
                RemainTime(chatState)
                //内容部分为空，可以显示背景色
                Box(
                    modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.primaryContainer),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("我是聊天的fragment, 参考Content组件")
                }
            }

        }
    }

    /**
     * Opens WebAct on Config.medicalApply. consultId and groupId travel as one JSON string in the
     * "extraParams" extra; either id may be null.
     */
    private fun goMedicalApply(consultId: String?, groupId: String?) {
        val webIntent = Intent(this, WebAct::class.java)
        webIntent.putExtra("path", Config.medicalApply)
        webIntent.putExtra("title", "用药申请")
        val extraParams = hashMapOf(
            "consultId" to consultId,
            "groupId" to groupId,
        )
        webIntent.putExtra("extraParams", extraParams.toJson())
        startActivity(webIntent)
    }

    override fun onResume() {
        super.onResume()
        // A new timestamp on every resume gives the CheckLoginState effect a changed key.
        lastResumeTime = System.currentTimeMillis()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the content is set up and unregistered in onDestroy.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching it.
        val filter = IntentFilter(IMBroadcastReceiver.SendMedicalCard)
        this.registerReceiver(imBroadcast, filter, RECEIVER_NOT_EXPORTED)
        val jsonStr = this.intent.getStringExtra("chatInfo") ?: ""
        // A missing or empty extra becomes "{}", because Gson returns null for empty input and
        // that would break the non-null ChatInfo type; "{}" gives an object whose fields Gson
        // leaves unset.
        val chatInfo: ChatInfo = Gson().fromJson(jsonStr.ifEmpty { "{}" }, ChatInfo::class.java)
        setContent {
            NIOXTheme {
                val vm = hiltViewModel<ChatVM>()
                SetupLifeCycle(LocalLifecycleOwner.current, vm)
                val view = LocalView.current
                val color = MaterialTheme.colorScheme.primary
                // The Unit key runs this once per composition lifetime: it colours the status bar,
                // then sends Init with the parsed chatInfo.
                LaunchedEffect(key1 = Unit) {
                    (view.context as Activity).window.statusBarColor = color.toArgb()
                    vm.onEvent(ChatEvent.Init(chatInfo))
                }
                LaunchedEffect(key1 = lastResumeTime) {
                    vm.onEvent(ChatEvent.CheckLoginState)
                }

                // The empty callback means a granted permission only updates the composable's
                // local state.
                MicrophonePermission { }
                // ChatState() is shown until the flow emits. Content then renders nothing while
                // groupId is still empty.
                val state by vm.state.collectAsState(ChatState())
                Column(
                ) {
                    TopBar(state.docName)
                    RemainTime(state)
                    // onReady hands the initialised ChatView to CheckInitialMessage. The trailing
                    // lambda reports each successfully sent message to the view model.
                    Content(state, { vm.onEvent(ChatEvent.CheckInitialMessage(it)) }) {
                        vm.reportAfterMessageSent()
                    }
                }
            }
        }
        //观察当前就诊人信息，更新消息头像

        this.lifecycleScope.launch {
            // collectLatest runs on every globalState emission, and lifecycleScope stops it on
            // destroy. A missing birth date or gender is passed on as an empty string. The patient
            // avatar is set with true, then a fixed doctor drawable with false.
            globalState.collectLatest {
                // 更新头像
                MessageProperties.getInstance().setAvatar((it.curPatient.bornDate ?: "").calculateAgeInt().formatHeadWithAge((it.curPatient.gender ?: "").formatGender()), true)
                MessageProperties.getInstance().setAvatar(R.drawable.ic_doctor, false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this the receiver callback does nothing, because chatView is null.
        this.unregisterReceiver(imBroadcast)
        chatView = null
    }

    @Composable
    internal fun TopBar(title: String) {
        // Going through the dispatcher lets any registered back callbacks run before the default
        // finish.
        NioxAppBar(title = title, onBackPressed = {
            this.onBackPressedDispatcher.onBackPressed()
        })
    }

    @Composable
    internal fun RemainTime(state: ChatState) {
        Column {
            val annotatedString = with(AnnotatedString.Builder()) {
                // isEnd chooses the text: either three spans with the countdown in the error
                // colour between neutral text, or one ended message in the error colour.
                if (!state.isEnd) {
                    withStyle(
                        SpanStyle(color = MaterialTheme.colorScheme.onBackground)
                    ) {
                        append("剩余问诊时间 ")
                    }
                    withStyle(
                        SpanStyle(color = MaterialTheme.colorScheme.error)
                    ) {
                        append(state.countdown)
                    }
                    withStyle(SpanStyle(color = MaterialTheme.colorScheme.onBackground)) {
                        append(" 如需帮助请尽快提问")
                    }
                } else {
                    withStyle(
                        SpanStyle(color = MaterialTheme.colorScheme.error)
                    ) {
                        append("此次咨询已结束")
                    }
                }
                toAnnotatedString()
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(40.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = annotatedString,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }

    @Composable
    internal fun Content(state: ChatState, onReady: (ChatView) -> Unit, block: (TUIMessageBean) -> Unit) {
        // An early return here means the remember calls below are reached only once a groupId is
        // present, so the fragment is created for a real chat.
        if (state.chatInfo.groupId.isEmpty()) {
            return
        }
        // remember keeps the same ChatFrag instance across recompositions. Its class name is the
        // tag used when adding it.
        val fragment: MutableState<ChatFrag> = remember { mutableStateOf(ChatFrag()) }
        val tag = remember { mutableStateOf(fragment.value.javaClass.name) }
        // Configures the fragment's arguments, presenter and callbacks before the AndroidView
        // factory adds it.
        if (chatView == null) {
            fragment.value.apply {
                val groupInfo = GroupInfo()
                groupInfo.id = state.chatInfo.groupId
                val generalConfig: GeneralConfig = TUIChatConfigs.getGeneralConfig()
                // Video and audio calls are switched off on the config object returned by
                // TUIChatConfigs before the fragment is created.
                generalConfig.setEnableVideoCall(false)
                generalConfig.setEnableAudioCall(false)
                // The GroupInfo goes in under the "chatInfo" key and carries only the groupId.
                arguments = bundleOf("chatInfo" to groupInfo)
                // A new GroupChatPresenter with its listener initialised is attached before the
                // fragment is added.
                presenter = GroupChatPresenter().apply {
                    this.initListener()
                }
                setOnMedicalReplyClick {
                    goMedicalApply(state.chatInfo.consultId, state.chatInfo.groupId)
                }
                // Runs after the fragment has initialised its ChatView. It stores chatView for the
                // receiver, applies the ended state to the input layout, forwards sent messages to
                // block, and calls onReady last.
                setAfterInit {
                    this@ChatAct.chatView = fragment.value.chatView //保存chatView用于发送卡片消息
                    fragment.value.chatView.inputLayout.show = !state.isEnd
                    fragment.value.chatView.setOnMessageSentSuccessListener {
                        block(it)
                    }
                    onReady(fragment.value.chatView)
                }
            }
        }
        val inputLayout = fragment.value.chatView?.inputLayout
        // Input is hidden once the consultation has ended. Before init, chatView is null and this
        // does nothing; afterInit applies the flag then.
        inputLayout?.show = !state.isEnd
        // The factory runs once. commitNow adds the fragment synchronously, so requireView can
        // return its view here, and allowStateLoss allows the commit after state has been saved.
        // The fragment is added without a container, and AndroidView hosts its view.
        AndroidView(
            factory = { context ->
            this.supportFragmentManager.commitNow(allowStateLoss = true) {
                add(fragment.value, tag.value)
            }
                fragment.value.requireView()
            }
        )
    }

    @Composable
    fun MicrophonePermission(onPermissionGranted: () -> Unit) {
        val hasPermission = remember { mutableStateOf(false) }

        // The launcher's callback records the result and calls onPermissionGranted only when the
        // permission is granted.
        val requestPermissionLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            hasPermission.value = isGranted
            if (isGranted) {
                onPermissionGranted()
            }
        }

        // 请求麦克风权限
        LaunchedEffect(Unit) {
            // Requests RECORD_AUDIO once, when this composable first enters composition.
            requestPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

}
