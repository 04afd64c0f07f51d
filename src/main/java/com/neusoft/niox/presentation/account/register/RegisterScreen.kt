/*
 * Builds the account registration screen in Compose. It renders RegisterVM's state and sends each
 * user action back to it as a RegisterEvent. RegisterScreen owns the outer layout, the
 * drag-to-verify dialog and the navigation reactions, while RegisterInputLayout draws the form
 * inside the rounded card. Both ways to request a code (the SMS button in the code field and
 * VoiceVerifyCode) only open the drag dialog and record codeType. The code request reaches the
 * view model only when that dialog's verify callback fires.
 */
package com.neusoft.niox.presentation.account.register

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.neusoft.niox.R
import com.neusoft.niox.presentation.LocalNavController
import com.neusoft.niox.presentation.account.login.AgreementEntry
import com.neusoft.niox.presentation.account.login.VoiceVerifyCode
import com.neusoft.niox.ui.widget.ConfirmDialog
import com.neusoft.niox.ui.widget.DragToVerifyDialog
import com.neusoft.niox.ui.widget.NioxImage
import com.neusoft.niox.ui.widget.SetupLifeCycle
import com.neusoft.niox.ui.widget.CodeTextField
import com.neusoft.niox.ui.widget.PasswordTextField
import com.neusoft.niox.ui.widget.PhoneTextField

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RegisterScreen(
    vm: RegisterVM = hiltViewModel(),
) {
    SetupLifeCycle(LocalLifecycleOwner.current, vm)
    // Dialog visibility and code type are local UI state kept by remember, so they survive
    // recomposition but are reset when the composition is recreated.
    var showDragDialog by remember { mutableStateOf(false) }
    // 0: SMS code, 1: voice code
    var codeType by remember { mutableIntStateOf(0) }
    // RegisterState() is shown until the view model's flow emits its first value.
    val state by vm.state.collectAsState(RegisterState())
    val navController = LocalNavController.current

    // Keyed on state.popup, so the effect restarts only when that flag changes. It pops once when
    // the flag becomes true, and later recompositions with popup still true do not pop again.
    LaunchedEffect(state.popup) {
        if (state.popup) {
            navController.popBackStack()
        }
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(title = { Text("注册") })
        },
        containerColor = MaterialTheme.colorScheme.primary
    ) { padding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .background(MaterialTheme.colorScheme.primary),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Inner card, 90% of the screen width, with rounded corners on the background colour;
            // the form is drawn inside it.
            Column(
                modifier = Modifier
                    .padding(top = 30.dp)
                    .fillMaxWidth(0.9f)
                    .wrapContentHeight()
                    .background(MaterialTheme.colorScheme.background, RoundedCornerShape(10.dp)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                NioxImage(
                    R.mipmap.ic_launcher,
                    Modifier
                        .size(84.dp)
                        .background(MaterialTheme.colorScheme.primaryContainer, CircleShape)
                )
                Spacer(modifier = Modifier.height(20.dp))
                // SMS path: codeType is set to 0 in the same click handler that opens the dialog,
                // so it is already set before the dialog can report success.
                RegisterInputLayout(vm) {
                    showDragDialog = true
                    codeType = 0
                }
            }
            // Voice path: the same dialog is reused with codeType 1, so one verify callback serves
            // both kinds of code.
            VoiceVerifyCode(true) {
                showDragDialog = true
                codeType = 1
            }
        }
        // The verify lambda reads codeType when it runs, not when it was created. For example,
        // tapping voice then verifying sends GetSmsCode(1).
        DragToVerifyDialog(showDragDialog, { showDragDialog = false }, {
            vm.onEvent(RegisterEvent.GetSmsCode(codeType))
        })

        // Shown only while state.dialog is MobileAlreadyExist. Dismissing resets it to None, and
        // confirming ("back to login") leaves this screen instead.
        ConfirmDialog(
            message = "该手机号已被注册，请直接登录",
            visible = state.dialog == RegisterDialog.MobileAlreadyExist,
            onDismissRequest = {
                vm.onEvent(RegisterEvent.ShowDialog(RegisterDialog.None))
            },
            confirmText = "返回登录",
            onConfirm = {
                navController.popBackStack()
            }
        )
    }
}

/**
 * Declared on ColumnScope so its fields are emitted directly into the card's Column and share its
 * horizontal centring.
 */
@Composable
private fun ColumnScope.RegisterInputLayout(
    vm: RegisterVM,
    onSendSms: () -> Unit,
) {
    // Collects the same state flow again, separately from RegisterScreen, so this layout
    // recomposes on its own state reads.
    val state by vm.state.collectAsState(RegisterState())
    val agreements = vm.agreements
    val itemModifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)

    PhoneTextField(
        itemModifier, state.phone, { vm.onEvent(RegisterEvent.OnPhoneChanged(it)) })
    // Enablement and countdown come from the view model's state. onSendSms only opens the drag
    // dialog in the caller.
    CodeTextField(
        itemModifier,
        state.code,
        state.getCodeEnabled,
        state.countdownSeconds,
        { vm.onEvent(RegisterEvent.OnCodeChanged(it)) },
        onSendSms
    )
    PasswordTextField(
        itemModifier, state.password, { vm.onEvent(RegisterEvent.OnPasswordChanged(it)) })
    // Second password field writes confirmPassword; nothing here compares it with password.
    PasswordTextField(
        itemModifier,
        state.confirmPassword,
        { vm.onEvent(RegisterEvent.OnConfirmPasswordChanged(it)) },
        placeholder = "请再次输入密码"
    )

    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(
            checked = state.agree,
            onCheckedChange = { vm.onEvent(RegisterEvent.OnAgreeChanged(it)) })
        AgreementEntry(agreements)
    }

    Spacer(modifier = Modifier.height(40.dp))

    // Enabled solely by state.registerEnabled. The click sends Register with no arguments, so the
    // view model works from its own held state.
    Button(
        onClick = { vm.onEvent(RegisterEvent.Register) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(50.dp),
        enabled = state.registerEnabled,
        colors = ButtonDefaults.buttonColors(),
    ) {
        Text("注册")
    }
    Spacer(modifier = Modifier.height(30.dp))
}
