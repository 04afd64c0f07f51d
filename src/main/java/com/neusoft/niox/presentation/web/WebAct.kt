/*
 * Hosts a third-party web page in Compose: onCreate copies the path, title and extraParams extras
 * into fields, and WebScreen turns extraParams into a map, tags WebVM with WebKey.Special and
 * gives it the URL built from path and that map. WebContent shows the WebView held in WebVM's
 * state under an app bar once one exists.
 */
package com.neusoft.niox.presentation.web

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.gson.Gson
import com.neusoft.niox.net.toJson
import com.neusoft.niox.receiver.IMBroadcastReceiver
import com.neusoft.niox.ui.theme.NIOXTheme
import com.neusoft.niox.ui.widget.NioxAppBar
import com.neusoft.niox.ui.widget.SetupLifeCycle
import com.neusoft.niox.utils.ext.createTargetUrl
import com.tencent.smtt.sdk.WebView

class WebAct : ComponentActivity() {

    //第三方回调页面的path
    private var path: String = ""

    //第三方标题
    private var title: String = ""

    //通用交互参数
    private var extraParams: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings, and an empty extraParams is later read as {}.
        path = intent.getStringExtra("path") ?: ""
        title = intent.getStringExtra("title") ?: ""
        extraParams = intent.getStringExtra("extraParams") ?: ""
        enableEdgeToEdge()
        setContent {
            NIOXTheme {
                WebScreen()
            }
        }
    }

    @Composable
    fun WebScreen(vm: WebVM = viewModel()) {
        // Before WebVM emits, a default WebState is used.
        val state = vm.state.collectAsState(initial = WebState())
        val paramJson = if (extraParams.isEmpty()) "{}" else extraParams
        // Gson yields a raw map with string keys and Double numbers, so {"id":5} gives id = 5.0.
        val paramMap = Gson().fromJson(paramJson, Map::class.java)
        // These assignments rerun on every recomposition with the same values.
        vm.key = WebKey.Special
        vm.lastUrl = path.createTargetUrl(paramMap as Map<String, Any>)
        // Once the view model flags finish, the card data goes out as a JSON broadcast to this app
        // alone before the screen closes; keyed on the flag, so a recomposition sends it no second time.
        LaunchedEffect(state.value.needFinishAct) {
            if (state.value.needFinishAct) {
                val intent = Intent(IMBroadcastReceiver.SendMedicalCard).setPackage(packageName)
                intent.putExtra("data", state.value.imCustom.toJson())
                sendBroadcast(intent)
                onBackPressedDispatcher.onBackPressed()
            }
        }
        SetupLifeCycle(LocalLifecycleOwner.current, vm)
        WebContent(state = state.value, title = title)
    }

    @Composable
    fun WebContent(state: WebState, title: String) {
        // Back walks the WebView's history while it can, and otherwise falls through to the
        // activity's normal back handling.
        BackHandler(enabled = state.canGoBack) {
            state.webView?.goBack()
        }
        // Nothing, app bar included, is drawn until the state holds a WebView, which also guards
        // the !! below.
        if (state.webView == null) return
        ChooseMapSheet()
        Scaffold(
            modifier = Modifier
                .fillMaxSize(),
            topBar = {
                NioxAppBar(title = title, onBackPressed = {
                    onBackPressedDispatcher.onBackPressed()
                })
            },
            containerColor = MaterialTheme.colorScheme.primary
        ) {
            // The factory reuses the state's WebView, and the scaffold padding keeps it below the
            // app bar.
            AndroidView(
                factory = { state.webView!! },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it)
            )
        }
    }

}
