/*
 * Builds the registration screen: a card of phone, code, password and agreement inputs on a
 * primary-colored background, plus a slide-verification dialog and an already-registered dialog.
 * Every input change and button press goes to RegisterVM as a RegisterEvent, and the UI redraws
 * from the RegisterState the VM emits, so no field value is held locally. Requesting a code by
 * either route first opens DragToVerifyDialog, and only its success callback sends GetSmsCode with
 * the code type chosen by whichever requester opened it. The screen pops back when state.popup
 * turns true or when the already-registered dialog is confirmed.
 */
package com.neusoft.niox.presentation.account.register

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import com.neusoft.niox.ui.widget.CodeTextField
import com.neusoft.niox.ui.widget.ConfirmDialog
import com.neusoft.niox.ui.widget.DragToVerifyDialog
import com.neusoft.niox.ui.widget.NioxImage
import com.neusoft.niox.ui.widget.PasswordTextField
import com.neusoft.niox.ui.widget.PhoneTextField
import com.neusoft.niox.ui.widget.SetupLifeCycle

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RegisterPage(
    vm: RegisterVM = hiltViewModel(),
) {
    // Ties the VM to this screen's lifecycle owner before any state is read.
    SetupLifeCycle(LocalLifecycleOwner.current, vm)
    // Page-local flag, not part of VM state; either code requester sets it and the dialog's
    // dismiss callback clears it.
    var showVerify by remember { mutableStateOf(false) }
    // 0: code requested from the input layout, 1: voice verify code
    var codeType by remember { mutableIntStateOf(0) }
    // Until the flow emits, a fresh RegisterState() is used, so the first frame shows default
    // values.
    val state by vm.state.collectAsState(RegisterState())
    val controller = LocalNavController.current
    // Keyed on popup, so the effect reruns only when that flag changes; it pops the back stack
    // when the flag becomes true and does nothing when it becomes false.
    LaunchedEffect(state.popup) {
        if (state.popup) {
            controller.popBackStack()
        }
    }
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(title = { Text("注册") })
        },
        containerColor = MaterialTheme.colorScheme.primary
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(it)
                .background(MaterialTheme.colorScheme.primary),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // White rounded card at 90% of the screen width, holding the logo and all inputs.
            Column(
                modifier = Modifier
                    .padding(top = 30.dp)
                    .fillMaxWidth(0.9f)
                    .wrapContentHeight()
                    .background(
                        MaterialTheme.colorScheme.background,
                        shape = RoundedCornerShape(10.dp)
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                NioxImage(R.mipmap.ic_launcher, modifier = Modifier.size(84.dp))
                Spacer(modifier = Modifier.height(20.dp))
                // Both requesters set codeType together with showVerify, so the later success
                // callback sends the type of the one last tapped: 0 from here, 1 from the voice
                // entry below.
                RegisterInputLayout(vm) {
                    showVerify = true
                    codeType = 0
                }
            }
            // Sits outside the card, so it appears below it in the outer column.
            VoiceVerifyCode(true) {
                showVerify = true
                codeType = 1
            }
        }
        DragToVerifyDialog(showVerify, {
            showVerify = false
        }) {
            // codeType is read when verification succeeds, not when the dialog opened.
            vm.onEvent(RegisterEvent.GetSmsCode(codeType))
        }
        // Visible only while the VM reports MobileAlreadyExist; dismissing sends ShowDialog(None)
        // so visibility resets through the VM, while confirming leaves the screen instead.
        ConfirmDialog(
            "该手机号已被注册，请直接登录",
            state.dialog == RegisterDialog.MobileAlreadyExist,
            onDismissRequest = {
                vm.onEvent(RegisterEvent.ShowDialog(RegisterDialog.None))
            },
            cancelText = "返回登录",
            onConfirm = {
                controller.popBackStack()
            }
        )
    }
}

/**
 * Extension on ColumnScope, so it can only be called inside a Column and its fields stack
 * vertically in the card. It collects vm.state itself rather than taking the parent's value, with
 * the same default initial state.
 */
@Composable
private fun ColumnScope.RegisterInputLayout(vm: RegisterVM, function: () -> Unit) {
    val state = vm.state.collectAsState(RegisterState()).value
    val agreements = vm.agreements
    PhoneTextField(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp), phone = state.phone, onValueChanged = {
        vm.onEvent(RegisterEvent.OnPhoneChanged(it))
    })
    // Enablement and countdown come from the VM; showVerifyDialog is the caller's callback, which
    // opens the slide check with codeType 0 rather than requesting a code directly.
    CodeTextField(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp),
        code = state.code, codeEnabled = state.getCodeEnabled,
        countdownSeconds = state.countdownSeconds,
        onValueChanged = {
            vm.onEvent(RegisterEvent.OnCodeChanged(it))
        },
        showVerifyDialog = function
    )
    PasswordTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        password = state.password, onValueChanged = {
            vm.onEvent(RegisterEvent.OnPasswordChanged(it))
        })
    // Second password field feeds confirmPassword; nothing here compares it with the first
    // password.
    PasswordTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        password = state.confirmPassword, placeholder = "请再次输入密码", onValueChanged = {
            vm.onEvent(RegisterEvent.OnConfirmPasswordChanged(it))
        })
    Text(
        "密码长度8-20字符，大写字母、小写字母，数字以及符号至少包含三种",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        style = MaterialTheme.typography.bodyMedium.copy(
            color = MaterialTheme.colorScheme.onBackground
        )
    )
    Spacer(modifier = Modifier.height(40.dp))
    Row(
        modifier = Modifier
            .padding(start = 12.dp, end = 16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Agreement is VM state like the fields, so the box shows checked only after the VM emits
        // agree as true.
        Checkbox(
            checked = state.agree,
            onCheckedChange = {
                vm.onEvent(RegisterEvent.OnAgreeChanged(it))
            })
        AgreementEntry(agreements)
    }
    // Enablement is taken from state.registerEnabled; this layout does not check the fields
    // itself, and a tap only sends the Register event.
    Button(
        onClick = {
            vm.onEvent(RegisterEvent.Register)
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(50.dp),
        enabled = state.registerEnabled,
        colors = ButtonDefaults.buttonColors(
        )
    ) {
        Text("注册")
    }
    Spacer(modifier = Modifier.height(30.dp))
}
