/*
 * Hosts the Compose app and shows messages posted to the global toast flow. A "route" extra on the
 * launch intent or on a later intent can preselect the main menu.
 */
package com.neusoft.niox.presentation

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.lifecycleScope
import com.neusoft.niox.presentation.main.MainMenu
import com.neusoft.niox.presentation.main.mainCurMenu
import com.neusoft.niox.presentation.web.WebViewHelper
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Any code may set this to show a short message; the empty string means there is nothing to show.
 */
val toast = MutableStateFlow("")

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkStartParams(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkStartParams(intent)
        lifecycleScope.launch {
            toast.collectLatest {
                if (it.isEmpty()) return@collectLatest
                Toast.makeText(this@MainActivity, it, Toast.LENGTH_SHORT).show()
                // A newer message cancels this wait through collectLatest. Otherwise the value is
                // reset so that an identical message can show again, because StateFlow drops
                // values equal to the current one.
                delay(2000L)
                toast.value = ""
            }
        }
        WebViewHelper.init(this)
        enableEdgeToEdge()
        setContent {
            App()
        }
    }

    private fun checkStartParams(intent: Intent) {
        val route = intent.getStringExtra("route") ?: return
        when (route) {
            "message" -> mainCurMenu.value = MainMenu.Message
        }
    }
}
