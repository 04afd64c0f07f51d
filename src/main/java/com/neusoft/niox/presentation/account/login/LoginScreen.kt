/*
 * Builds the login screen: a card with avatar, one tab per LoginType, a phone field, a password or
 * code field, an agreement checkbox and the login and register actions, plus a voice-code link
 * under the card. Every input is sent to LoginVM through onEvent, and the screen redraws from the
 * LoginState collected from vm.state. A code request runs in a fixed order: the lambda passed to
 * vm.checkPhone opens DragToVerifyDialog and records codeType, and only the dialog's success
 * callback sends GetSmsCode with that type. When state.popup turns true, the screen pops itself
 * off the back stack.
 */
package com.neusoft.niox.presentation.account.login

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowRight
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.neusoft.niox.R
import com.neusoft.niox.net.toJson
import com.neusoft.niox.presentation.LocalNavController
import com.neusoft.niox.presentation.Route
import com.neusoft.niox.presentation.navigate
import com.neusoft.niox.ui.theme.NIOXTheme
import com.neusoft.niox.ui.widget.DragToVerifyDialog
import com.neusoft.niox.ui.widget.NioxImage
import com.neusoft.niox.ui.widget.SetupLifeCycle
import com.neusoft.niox.ui.widget.customTabIndicatorOffset
import com.neusoft.niox.ui.widget.PasswordTextField
import com.neusoft.niox.ui.widget.PhoneTextField
import com.neusoft.niox.ui.widget.CodeTextField
import com.neusoft.niox.ui.widget.dialog.LoadingDialog
import com.neusoft.niox.utils.logE

/**
 * Wraps LoginScreen in NIOXTheme, so the view model comes from hiltViewModel just as it does at
 * runtime.
 */
@Composable
fun LoginScreenPreview() {
    NIOXTheme {
        LoginScreen()
    }
}

@Composable
fun LoginScreen(vm: LoginVM = hiltViewModel()) {
    SetupLifeCycle(LocalLifecycleOwner.current, vm)
    // LoginState() is the value for the first frames, before the view model's flow emits.
    val state by vm.state.collectAsState(LoginState())
    // rememberSaveable keeps the dialog flag and codeType through activity recreation, so an open
    // drag check reopens with the same code type.
    var showVerify by rememberSaveable { mutableStateOf(false) }
    //用来判断 showVerify 是点击语音验证还是获取验证码
    var codeType by rememberSaveable { mutableIntStateOf(0) }//0 登录验证码  1: 语音验证码
    val controller = LocalNavController.current
    // Keyed on popup, so the effect runs only when popup changes. A recomposition while popup
    // stays true does not pop a second time.
    LaunchedEffect(state.popup) {
        if (state.popup) {
            controller.popBackStack()
        }
    }
    Scaffold(topBar = {}, containerColor = MaterialTheme.colorScheme.primary) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(it)
                .background(MaterialTheme.colorScheme.primary),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This trailing lambda becomes LoginPanel's showVerify and reaches CodeTextField as
            // showVerifyDialog. Tapping "get code" therefore starts the phone check with codeType
            // 0.
            LoginPanel(vm, state) {
                vm.checkPhone {
                    showVerify = true
                    codeType = 0 //登录验证码
                }
            }
            // The voice link appears only on the SmsCode tab. It takes the same checkPhone and
            // drag path as the login code, but sets codeType to 1.
            VoiceVerifyCode(state.loginType == LoginType.SmsCode) {
                vm.checkPhone {
                    showVerify = true
                    codeType = 1 //语音验证码
                }
            }
        }
        LoadingDialog(vm)
        // onVerifySuccess sends codeType as it is when the drag finishes: 0 for a login code, 1 for a
        // voice code.
        DragToVerifyDialog(showVerify, { showVerify = false }, onVerifySuccess = {
            vm.onEvent(LoginEvent.GetSmsCode(codeType))
        })
    }
}

/**
 * 登录面板(头像- tab -输入框 - 登录按钮）
 */
@Composable
fun ColumnScope.LoginPanel(vm: LoginVM, state: LoginState, showVerify: () -> Unit) {
    // The card is 90% of the screen width and wraps its height, so it grows or shrinks when the
    // password field is swapped for the code field.
    Column(
        modifier = Modifier
            .padding(top = 30.dp)
            .fillMaxWidth(0.9f)
            .wrapContentHeight()
            .background(MaterialTheme.colorScheme.background, RoundedCornerShape(10.dp)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        //添加头部信息
        Spacer(Modifier.height(20.dp))
        NioxImage(
            R.mipmap.ic_launcher, Modifier
                .size(84.dp)
                .background(MaterialTheme.colorScheme.primaryContainer, CircleShape)
        )
        Spacer(Modifier.height(20.dp))
        LoginTabs(vm) //登录 tab
        Spacer(Modifier.height(20.dp))
        LoginInputLayout(vm, state, showVerify) //输入框和登录按钮
    }
}

@Composable
private fun LoginTabs(vm: LoginVM) {
    // The selected index is local UI state and starts at 0; it is not read back from
    // state.loginType. The highlighted tab matches the fields below only while entry 0 of
    // LoginType is the view model's initial type.
    var currentTabIndex by rememberSaveable { mutableIntStateOf(0) }
    // Tabs follow LoginType declaration order, so a tab's index equals its entry's ordinal.
    val tabs = LoginType.entries
    // The indicator lambda draws only when currentTabIndex is within tabPositions. This avoids an
    // out-of-range read if the row measures fewer positions than the saved index.
    TabRow(
        selectedTabIndex = currentTabIndex, modifier = Modifier.fillMaxWidth(0.8f),
        contentColor = MaterialTheme.colorScheme.background,
        indicator = { tabPositions ->
            if (currentTabIndex < tabPositions.size) {
                // The indicator is a 20dp bar placed under the selected tab by
                // customTabIndicatorOffset, not a bar as wide as the tab.
                TabRowDefaults.Indicator(modifier = Modifier.customTabIndicatorOffset(tabPositions[currentTabIndex], indicationWidth = 20.dp))
            }
        },
        divider = {},
    ) {
        // On click, the local index changes first and then the view model is told. The highlight
        // and the field switch are two separate state updates.
        tabs.forEachIndexed { index, tab ->
            Tab(
                selected = currentTabIndex == index,
                onClick = {
                    currentTabIndex = index
                    vm.onEvent(LoginEvent.OnLoginTypeChanged(tab))
                },
                modifier = Modifier
                    .height(35.dp)
                    .clip(RoundedCornerShape(35.dp)),
                text = {
                    Text(
                        text = tab.title,
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = if (currentTabIndex == index) FontWeight.Bold else FontWeight.Normal,
                    )
                },
                selectedContentColor = MaterialTheme.colorScheme.onBackground,
                unselectedContentColor = MaterialTheme.colorScheme.secondary,
            )
        }
    }
}

/**
 * 语音验证码
 */
@Composable
fun ColumnScope.VoiceVerifyCode(visible: Boolean, getSmsCode: () -> Unit) {
    // The early return happens before anything is emitted, so a hidden link leaves no spacer or
    // empty row in the column.
    if (!visible) return
    Spacer(Modifier.height(5.dp))
    val shape = RoundedCornerShape(4.dp)
    // Clip comes before clickable so the ripple stays inside the 4dp corners. Padding comes after
    // clickable, so the padded area around the text and arrow also takes taps.
    Row(
        modifier = Modifier
            .background(Color.Transparent, shape)
            .clip(shape)
            .clickable {
                getSmsCode()
            }
            .padding(horizontal = 10.dp, vertical = 5.dp),
        verticalAlignment = Alignment.Top, // Row 布局内部控件按照 顶部 对齐（文本的第一行和 icon 对齐）
        horizontalArrangement = Arrangement.Start, // 元素从最左侧依次排列
    ) {
        Text(
            "语音验证码", color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.bodyMedium
        )

        Icon(imageVector = Icons.Rounded.KeyboardArrowRight, "", tint = MaterialTheme.colorScheme.onPrimary)
    }
}

@Composable
private fun ColumnScope.LoginInputLayout(vm: LoginVM, state: LoginState, showVerify: () -> Unit) {
    // agreements is an empty list until the view model's flow emits. The same list drives
    // AgreementEntry and the payload passed to Register.
    val agreements by vm.agreements.collectAsState(emptyList())
    val controller = LocalNavController.current

    PhoneTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        phone = state.phone,
        onValueChanged = {
            vm.onEvent(LoginEvent.OnPhoneChanged(it))
        },
    )  // 输入手机号区域

    // Only one of the two inputs exists at a time, chosen by state.loginType. The tab row changes
    // it through OnLoginTypeChanged.
    if (state.loginType == LoginType.Password) {
        PasswordTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            password = state.password,
            onValueChanged = { vm.onEvent(LoginEvent.OnPasswordChanged(it)) }
        )
    } else {
        // showVerifyDialog opens the phone check and drag verification instead of requesting a code.
        // getCodeEnabled and countdownSeconds come from the view model state.
        CodeTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            code = state.code,
            codeEnabled = state.getCodeEnabled,
            countdownSeconds = state.countdownSeconds,  // 秒数
            onValueChanged = { vm.onEvent(LoginEvent.OnCodeChanged(it)) },
            showVerifyDialog = showVerify
        )
    }

    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The checkbox keeps no state of its own. A tap only sends OnAgreeChanged, and the tick
        // changes once the view model publishes a new state.agree.
        Checkbox(
            checked = state.agree,
            onCheckedChange = {
                logE("LoginScreen", "checked:$it")
                vm.onEvent(LoginEvent.OnAgreeChanged(it))
            }
        )
        AgreementEntry(agreements)
    }

    Spacer(Modifier.height(40.dp))
    // Login stays disabled until the view model sets loginEnabled. Register serializes the current
    // agreements to JSON under the "agreements" key, so a tap made before the flow emits sends an
    // empty list.
    LoginButtons(
        controller,
        enabled = state.loginEnabled,
        isPasswordLogin =
            state.loginType == LoginType.Password,
        register = {
            controller.navigate(Route.Register, mapOf("agreements" to agreements.toJson()))
        }
    ) {
        // This trailing lambda is LoginButtons' login parameter. It sends the login event with no
        // arguments, so the view model must read phone, password or code from its own state.
        vm.onEvent(LoginEvent.Login)
    }
    Spacer(Modifier.height(30.dp))
}

@Composable
private fun ColumnScope.LoginButtons(
    controller: NavController,
    enabled: Boolean = false,
    isPasswordLogin: Boolean = false,
    register: () -> Unit,
    login: () -> Unit = {}
) {
    // Both enabled and isPasswordLogin default to false. A caller that omits them gets a disabled
    // button and no forgot-password link.
    Button(
        onClick = login,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(50.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(),
        content = {
            Text("登录", textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onPrimary)
        },
    )

    Spacer(Modifier.height(5.dp))

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 8.dp),
        verticalAlignment = Alignment.Top, // Row 布局内部控件按照 顶部 对齐（文本的第一行和 icon 对齐）
        horizontalArrangement = Arrangement.Start, // 元素从最左侧依次排列
    ) {
        Text(
            "注册账号",
            Modifier
                .clickable {
                    register()
                },
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium,
        )
        // The weighted spacer takes up all remaining width and pushes the forgot-password link to
        // the right edge. Register stays on the left.
        Spacer(Modifier.weight(1f))
        // Forgot-password is offered only in password mode. It opens VerifyPhone with no
        // arguments, unlike Register, which carries the agreements.
        if (isPasswordLogin) {
            Text(
                "忘记密码？",
                Modifier.clickable {
                    controller.navigate(Route.VerifyPhone)
                },
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
