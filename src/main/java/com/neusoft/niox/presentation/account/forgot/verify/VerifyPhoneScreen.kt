/*
 * Forgot-password screen where the user proves phone ownership before resetting the password.
 * VerifyLayout reads the VM state and sends phone and code edits back as VerifyPhoneEvent values.
 * Both code requests, the button beside the code field and the voice-code link, first open
 * DragToVerifyDialog. Only that dialog's success callback sends GetSmsCode, carrying the
 * remembered codeType. The Next button passes the entered phone and code to
 * Route.RetrievePassword.
 */
package com.neusoft.niox.presentation.account.forgot.verify

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.neusoft.niox.R
import com.neusoft.niox.presentation.LocalNavController
import com.neusoft.niox.presentation.Route
import com.neusoft.niox.presentation.navigate
import com.neusoft.niox.presentation.account.login.VoiceVerifyCode
import com.neusoft.niox.ui.widget.CodeTextField
import com.neusoft.niox.ui.widget.DragToVerifyDialog
import com.neusoft.niox.ui.widget.NioxImage
import com.neusoft.niox.ui.widget.PhoneTextField

/**
 * 忘记密码-校验手机号
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VerifyPhoneScreen(vm: VerifyPhoneVM = hiltViewModel()) {
    // Local UI state, kept out of the VM: whether the drag check is showing, and which request
    // opened it.
    var showVerify by remember { mutableStateOf(false) }
    // Set to 0 by the code field's get-code button and to 1 by the voice link. It is read only
    // when the drag check succeeds, so it must be set before that callback runs.
    var codeType by remember { mutableIntStateOf(0) }
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(title = { Text(text = "忘记密码") })
        },
        containerColor = MaterialTheme.colorScheme.primary
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .padding(it)
                .background(MaterialTheme.colorScheme.primary),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Card holding the logo and form, 90% of the screen width, 30dp below the app bar.
            Column(
                Modifier
                    .padding(top = 30.dp)
                    .fillMaxWidth(0.9f)
                    .wrapContentHeight()
                    .background(
                        MaterialTheme.colorScheme.background,
                        RoundedCornerShape(10.dp)
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(20.dp))
                NioxImage(R.mipmap.ic_launcher, Modifier.size(84.dp))
                Spacer(Modifier.height(20.dp))
                // Both fields are written together, so the dialog always opens with the matching
                // codeType.
                VerifyLayout(vm) {
                    showVerify = true
                    codeType = 0
                }
            }
            // Sits below the card and shares the same dialog, differing only in codeType 1.
            VoiceVerifyCode(true) {
                showVerify = true
                codeType = 1
            }
        }
        // Placed in the Scaffold content, outside both Columns, so one dialog serves both request
        // paths.
        DragToVerifyDialog(
            showVerify,
            onDismissRequest = {
                showVerify = false
            }) {
            // Runs only after the drag check passes and uses codeType as it stands then. For
            // example, tapping the voice link and then dragging sends GetSmsCode(1).
            vm.onEvent(VerifyPhoneEvent.GetSmsCode(codeType))
        }
    }
}

@Composable
private fun ColumnScope.VerifyLayout(
    vm: VerifyPhoneVM,
    onGetCode: () -> Unit
) {
    // The default VerifyPhoneState gives the fields values before the VM's first emission. Reading
    // .value here recomposes this layout on each new state.
    val state = vm.state.collectAsState(initial = VerifyPhoneState()).value
    val controller = LocalNavController.current
    // 手机号输入框
    PhoneTextField(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        state.phone,
        onValueChanged = { vm.onEvent(VerifyPhoneEvent.OnPhoneChanged(it)) }
    )
    // 验证码输入框
    CodeTextField(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        state.code,
        state.getCodeEnabled,
        state.countdownSeconds,
        onValueChanged = { vm.onEvent(VerifyPhoneEvent.OnCodeChanged(it)) },
        onGetCode
    )
    // Fixed vertical gaps; the 30dp spacer at the end pads the card's bottom edge.
    Spacer(Modifier.height(30.dp))
    // 下一步
    Button(
        onClick = {
            controller.navigate(
                Route.RetrievePassword,
                params = mapOf(
                    "phone" to state.phone,
                    "code" to state.code,
                ),
                popUpTo = Route.Login
            )
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(50.dp),
        enabled = state.nextEnabled,
        colors = ButtonDefaults.buttonColors()
    ) {
        Text(text = "下一步")
    }
    // Bottom padding inside the card, matching the gap above the button.
    Spacer(Modifier.height(30.dp))
}
