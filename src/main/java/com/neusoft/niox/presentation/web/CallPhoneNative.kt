/*
 * Bridges a web page to native code: the page calls callPhoneNative with a JSON string, which is
 * parsed into a WebResult and dispatched on its name. Some names go to the callbacks passed to the
 * constructor (login, payments, voice, OCR, location, capture, returning to IM), and the rest act
 * directly on shared state: WebViewHelper fields, globalState, the user DataStore, the nav
 * controller and mainCurMenu. Every constructor callback defaults to a no-op, so a caller only
 * wires the actions its screen supports. Unparsable JSON, a missing name or an unknown name ends
 * the call with no effect.
 */
package com.neusoft.niox.presentation.web

import android.content.Intent
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.neusoft.niox.di.clear
import com.neusoft.niox.di.curPatientKey
import com.neusoft.niox.di.userDataStore
import com.neusoft.niox.model.IMCustom
import com.neusoft.niox.model.WebResult
import com.neusoft.niox.net.toJson
import com.neusoft.niox.presentation.APP
import com.neusoft.niox.presentation.Route
import com.neusoft.niox.presentation.navigate
import com.neusoft.niox.presentation.popUpTo
import com.neusoft.niox.presentation.toast
import com.neusoft.niox.presentation.global.clearGlobalState
import com.neusoft.niox.presentation.global.globalState
import com.neusoft.niox.presentation.global.updateGlobalState
import com.neusoft.niox.presentation.im.ChatAct
import com.neusoft.niox.presentation.im.ChatInfo
import com.neusoft.niox.presentation.main.MainMenu
import com.neusoft.niox.presentation.main.mainCurMenu
import com.neusoft.niox.utils.NavControllerHolder
import com.neusoft.niox.utils.WxUtils
import com.neusoft.niox.utils.logE
import com.tencent.ocr.sdk.common.OcrType
import androidx.datastore.preferences.core.edit
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// H5和原生交互的类
class CallPhoneNative(
    private val login: (String) -> Unit = {},
    private val backToIM: (IMCustom) -> Unit = {},
    private val goAliPay: (String, String) -> Unit = { _, _ -> },
    private val goWxPay: () -> Unit = {},
    private val recognizeVoice: (Int) -> Unit = {},
    private val ocr: (OcrType) -> Unit = {},
    private val getLocation: () -> Unit = {},
    private val captureWebView: () -> Unit = {},
) {

    // Entry point exposed to page scripts; it returns at once, and all handling happens later in
    // the launched coroutine.
    @JavascriptInterface
    fun callPhoneNative(data: String?) {
        logE("CallPhoneNative", "data:$data")
        // Interface calls arrive off the UI thread, so the work is moved to Main; navigation,
        // activity starts and state updates all run there, and the DataStore edits suspend instead
        // of blocking.
        MainScope().launch {
            withContext(Dispatchers.Main) {
                // A null payload becomes an empty string, which Gson parses to null, so the call
                // then returns at the getOrNull check.
                val str = data ?: ""
                // H5传空字符串param时替换为空对象，便于解析
                val webJson =
                    if (str.contains("\"param\":\"\"")) str.replace(
                        "\"param\":\"\"",
                        "\"param\":{}"
                    ) else str
                // Bad JSON from the page is ignored
                val webResult = runCatching { Gson().fromJson(webJson, WebResult::class.java) }.getOrNull() ?: return@withContext
                // There is no else branch, so a name not listed here is ignored.
                when (webResult.name ?: return@withContext) {
                    // 身份证识别
                    "startOcr" -> ocr(OcrType.IDCardOCR_FRONT)

                    // 三方地图
                    "startThirdMap" -> {
                        val param = webResult.param ?: return@withContext
                        // The coordinates and label are stored before the flag is raised, so
                        // whatever observes showMapListSheet reads the new values.
                        WebViewHelper.lat = param.lat
                        WebViewHelper.lng = param.lng
                        WebViewHelper.addressName = param.addressName
                        WebViewHelper.showMapListSheet.update { true }
                    }
                    // 微信支付
                    "wxpay" ->{
                        goWxPay()
                    }

                    // 微信小程序
                    "jumpWxMiniProgram" ->{
                        val param = webResult.param ?: return@withContext
                        WxUtils.jumpMiniProgram(
                            param.appId,
                            param.userName,
                            param.path
                        )
                    }
                    // 支付宝
                    "alipay" -> {
                        // A missing order string is passed on as empty rather than stopping the
                        // payment call.
                        val orderInfo = webResult.param?.alipayOrderInfo ?: ""
                        val encodeUrl = webResult.param?.afterPayUrl
                        val url = URLDecoder.decode(encodeUrl ?: "", "utf-8")
                        goAliPay(orderInfo, url)
                    }
                    // 全局切就诊人
                    "switchPatient" -> {
                        val param = webResult.param ?: return@withContext

                        val patId = param.patientId
                        val global = globalState.value
                        // An empty id, or the patient already selected, ends the call, so nothing
                        // is written again.
                        if(patId.isEmpty() || global.curPatient.patientId == patId) return@withContext

                        // Only a patient already in the loaded list can be selected; an unknown id
                        // is ignored.
                        val pat = global.patients.find { it.patientId == patId } ?: return@withContext
                        // The choice is persisted as JSON under curPatientKey before the in-memory
                        // state changes, so it survives a restart.
                        APP.userDataStore.edit {
                            it[curPatientKey] = pat.toJson()
                        }

                        // A new refreshTimestamp is set with the patient so observers of
                        // globalState see a change and reload.
                        updateGlobalState {copy(curPatient = pat, refreshTimestamp = System.currentTimeMillis())  }
                    }
                    //语音识别
                    "recognizeVoiceStart" -> {
                        // 1 asks the callback to start recognition; 0 below asks it to stop.
                        recognizeVoice(1)
                    }

                    "recognizeVoiceStop" -> {
                        recognizeVoice(0)
                    }

                    "getLocation" -> getLocation()
                    // 截图分享
                    "captureToShare" -> captureWebView()

                    // 返回首页
                    "navigateBack" -> {
                        // The back stack returns to the main route and the Home tab is selected,
                        // leaving the web page.
                        NavControllerHolder.navController.popUpTo(Route.Main, false)
                        mainCurMenu.value = MainMenu.Home
                    }

                    "redirectTo" -> {
                        val url = webResult.param?.url ?: ""
                        // Only the personal-center page is mapped to a native screen (the Mine
                        // tab); any other redirect URL does nothing.
                        if (url.contains("/pages/hospPersonCenter/index")) {
                            // 回到个人中心
                            NavControllerHolder.navController.popUpTo(Route.Main, false)
                            mainCurMenu.value = MainMenu.Mine
                        }
                    }

                    "navigateTo"->{
                        val type = webResult.param?.type ?: ""

                        // Login takes priority: stored user data, global state and WebViewHelper's
                        // session are cleared before the login callback gets the decoded URL, and
                        // the return skips the URL checks below.
                        if(type == "login"){
                            val url = webResult.param?.url ?: ""
                            val decodeUrl = URLDecoder.decode(url, "UTF-8")
                            // Already in a main-thread coroutine: the store is cleared without holding the thread.
                            APP.userDataStore.clear()
                            clearGlobalState()
                            WebViewHelper.onLogout()

                            toast.value = "登录已失效，请重新登录"
                            login(decodeUrl)
                            return@withContext
                        }
                        // The URL checks run in order with else-if, so only the first match acts,
                        // and a URL matching none of them does nothing.
                        if ((webResult.param?.url ?: "").contains("/native/chat")) {
                            //跳转聊天
                            val context = WebViewHelper.context

                            val chatInfo = ChatInfo(
                                groupId = webResult.param?.groupId ?: "",
                                docId = webResult.param?.docId ?: "",
                                consultId = webResult.param?.consultId ?: "",
                            )

                            // The chat screen is started from WebViewHelper's context, with the
                            // ids passed as one JSON extra named "chatInfo".
                            val intent = Intent(context, ChatAct::class.java)
                            intent.putExtra("chatInfo", chatInfo.toJson())
                            context.startActivity(intent)
                        }else if ((webResult.param?.url ?: "").contains("/native/backToChat")) {
                            //回到聊天界面
                            val sendJson = webResult.param?.sendIMCustom ?: ""
                            // An empty payload becomes "{}" so Gson yields an IMCustom with
                            // default fields instead of null; malformed JSON still ends the call
                            // without calling backToIM.
                            val json =  sendJson.ifEmpty { "{}" }
                            val imCustom = runCatching { Gson().fromJson(json, IMCustom::class.java) }.getOrNull() ?: return@withContext
                            backToIM(imCustom)

                        }else if ((webResult.param?.url ?: "").contains("/native/historyChat")) {
                            val groupId = webResult.param?.groupId ?: ""
                            // The group id is passed as the "id" argument and may be empty if the
                            // page omitted it.
                            NavControllerHolder.navController.navigate(Route.ChatHistory, mapOf("id" to groupId))
                        }
                    }
                }
            }
        }
    }
}
