/*
 * Builds the Compose login screen. The page reads LoginState from LoginVM and shows a card with
 * the logo, login-type tabs, the input fields, an agreement checkbox and buttons, plus a
 * voice-code link below the card. Every user action is sent to the view model as a LoginEvent, and
 * the new state comes back through collectAsState to trigger recomposition. Requesting a code
 * takes three steps: the view model's checkPhone, then a drag-to-verify dialog, then GetSmsCode
 * with the chosen codeType. When state.popup becomes true, the page pops itself off the back
 * stack.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.neusoft.niox.R
import com.neusoft.niox.net.toJson
import com.neusoft.niox.presentation.LocalNavController
import com.neusoft.niox.presentation.Route
import com.neusoft.niox.presentation.navigate
import com.neusoft.niox.ui.theme.NIOXTheme
import com.neusoft.niox.ui.widget.CodeTextField
import com.neusoft.niox.ui.widget.DragToVerifyDialog
import com.neusoft.niox.ui.widget.NioxImage
import com.neusoft.niox.ui.widget.PasswordTextField
import com.neusoft.niox.ui.widget.PhoneTextField
import com.neusoft.niox.ui.widget.SetupLifeCycle
import com.neusoft.niox.ui.widget.customTabIndicatorOffset
import com.neusoft.niox.ui.widget.dialog.LoadingDialog
import com.neusoft.niox.utils.logE

/**
 * Renders the whole page inside NIOXTheme for the IDE preview, using LoginPage's default view
 * model argument.
 */
@Preview
@Composable
fun LoginPagePreview() {
    NIOXTheme {
        LoginPage()
    }
}

/**
 * Owns the page-level UI state: whether the verify dialog is open and which code type it will
 * request.
 */
@Composable
fun LoginPage(viewModel: LoginVM = hiltViewModel()) {
    // Hands the current lifecycle owner and the view model to SetupLifeCycle; what that hooks up
    // is defined there.
    SetupLifeCycle(LocalLifecycleOwner.current, viewModel)
    // LoginState() is the initial value, so the first composition has a state to draw before the
    // flow emits.
    val loginState by viewModel.state.collectAsState(LoginState())
    // rememberSaveable keeps the dialog open across configuration changes instead of resetting it
    // to false.
    var showVerify by rememberSaveable { mutableStateOf(false) }
    // 0: SMS code, 1: voice code
    var codeType by rememberSaveable { mutableIntStateOf(0) }
    val controller = LocalNavController.current
    // Keyed on popup, so the effect restarts only when popup changes. popBackStack therefore runs
    // once when it becomes true, not on every recomposition.
    LaunchedEffect(loginState.popup) {
        if (loginState.popup) {
            controller.popBackStack()
        }
    }

    Scaffold(
        topBar = {},
        containerColor = MaterialTheme.colorScheme.primary,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(MaterialTheme.colorScheme.primary),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // The get-code button in the card goes through viewModel.checkPhone. Its callback
            // opens the drag dialog and selects the SMS code type (0).
            LoginPagePanel(viewModel, loginState, showVerify = {
                viewModel.checkPhone {
                    showVerify = true
                    codeType = 0
                }
            })
            // The voice-code link is shown only in SmsCode mode. Its callback follows the same
            // checkPhone path as the card's button but selects code type 1.
            LoginPageVoiceVerifyCode(loginState.loginType == LoginType.SmsCode, getSmsCode = {
                viewModel.checkPhone {
                    showVerify = true
                    codeType = 1
                }
            })
        }
        // Placed outside the Column, directly in the Scaffold content, so the loading dialog is
        // drawn over the whole page.
        LoadingDialog(viewModel)
        // Dismissing the dialog clears showVerify. Completing the drag sends GetSmsCode with the
        // codeType set when the dialog opened: tapping the voice link stores 1, so a successful
        // drag asks for a voice code.
        DragToVerifyDialog(showVerify, { showVerify = false }) {
            viewModel.onEvent(LoginEvent.GetSmsCode(codeType))
        }
    }
}


/**
 * A card 90% of the parent's width with rounded corners, holding the logo, the tabs and the inputs
 * in a fixed vertical order.
 */
@Composable
fun ColumnScope.LoginPagePanel(viewModel: LoginVM, state: LoginState, showVerify: () -> Unit) {
    Column(
        modifier = Modifier
            .padding(top = 30.dp)
            .fillMaxWidth(0.9f)
            .wrapContentHeight()
            .background(MaterialTheme.colorScheme.background, RoundedCornerShape(10.dp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        NioxImage(R.mipmap.ic_launcher, modifier = Modifier.size(84.dp))
        Spacer(modifier = Modifier.height(20.dp))
        LoginTabs(viewModel)
        Spacer(modifier = Modifier.height(20.dp))
        // Passes its ColumnScope receiver on as a plain parameter, because LoginInputLayout is not
        // declared as a ColumnScope extension.
        LoginInputLayout(this, viewModel, state, showVerify)
    }
}


/**
 * The selected index is kept here in saveable local state, separate from state.loginType. Each tab
 * click updates both this index and the view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LoginTabs(vm: LoginVM) {
    var currentTabIndex by rememberSaveable { mutableIntStateOf(0) }
    // Tab order follows the enum's declaration order, so tab index i maps to LoginType.entries[i].
    val tabs = LoginType.entries
    TabRow(
        selectedTabIndex = currentTabIndex,
        modifier = Modifier.fillMaxWidth(0.8f),
        indicator = { tabPositions ->
            if (currentTabIndex < tabPositions.size) {
                // Drawn only while the index is within tabPositions. The indicator is a 20 dp bar
                // placed by customTabIndicatorOffset under the selected tab.
                TabRowDefaults.Indicator(
                    modifier = Modifier.customTabIndicatorOffset(
                        currentTabPosition = tabPositions[currentTabIndex],
                        indicationWidth = 20.dp
                    )
                )
            }
        },
        divider = {}
    ) {
        // A click first moves the local index, then sends OnLoginTypeChanged, which switches the
        // input fields below.
        tabs.forEachIndexed { index, type ->
            val modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .height(35.dp)
                .clip(RoundedCornerShape(35.dp))
            // The selected tab's title is bold and the others are normal weight; the colours also
            // switch between onBackground and secondary.
            Tab(
                selected = currentTabIndex == index,
                onClick = {
                    currentTabIndex = index
                    vm.onEvent(LoginEvent.OnLoginTypeChanged(type))
                },
                modifier = modifier,
                text = {
                    Text(
                        text = type.title,
                        fontWeight = if (currentTabIndex == index) FontWeight.Bold else FontWeight.Normal,
                        style = MaterialTheme.typography.bodyMedium
                    )
                },
                selectedContentColor = MaterialTheme.colorScheme.onBackground,
                unselectedContentColor = MaterialTheme.colorScheme.secondary
            )
        }
    }
}

/**
 * Emits nothing at all when visible is false, including the leading spacer, so the layout below
 * the card closes up.
 */
@Composable
fun ColumnScope.LoginPageVoiceVerifyCode(visible: Boolean, getSmsCode: () -> Unit) {
    if (!visible) return
    Spacer(modifier = Modifier.height(5.dp))
    // Clipping before clickable keeps the ripple inside the rounded shape. Padding after clickable
    // makes the padded area part of the touch target.
    Row(
        modifier = Modifier
            .background(Color.Transparent, RoundedCornerShape(4.dp))
            .clip(RoundedCornerShape(4.dp))
            .clickable(onClick = getSmsCode)
            .padding(horizontal = 10.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "语音验证码",
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.bodyMedium
        )
        Icon(
            Icons.Rounded.KeyboardArrowRight,
            "",
            tint = MaterialTheme.colorScheme.onPrimary
        )
    }
}

/**
 * Emits its children straight into the caller's Column rather than into a container of its own.
 */
@Composable
private fun LoginInputLayout(scope: ColumnScope, vm: LoginVM, state: LoginState, showVerify: () -> Unit) {
    // Starts from an empty list until the flow emits. Registration forwards whatever list is
    // current at the moment of the tap.
    val agreements by vm.agreements.collectAsState(emptyList())
    val controller = LocalNavController.current
    // One shared modifier gives the phone, password and code fields the same width and side
    // padding.
    val fieldModifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)

    PhoneTextField(
        fieldModifier, state.phone,
        onValueChanged = {
            vm.onEvent(LoginEvent.OnPhoneChanged(it))
        }
    )

    // Password mode shows a password field; any other login type shows the code field with its
    // get-code action.
    if (state.loginType == LoginType.Password) {
        PasswordTextField(
            fieldModifier, state.password,
            { vm.onEvent(LoginEvent.OnPasswordChanged(it)) }
        )
    } else {
        // getCodeEnabled and countdownSeconds come from state, so the view model drives the code
        // button's enabled state and countdown. showVerify is the button's action.
        CodeTextField(
            fieldModifier, state.code, state.getCodeEnabled, state.countdownSeconds, {
                vm.onEvent(LoginEvent.OnCodeChanged(it))
            },
            showVerify,
        )
    }
    Spacer(modifier = Modifier.height(40.dp))
    Row(
        modifier = Modifier
            .padding(start = 12.dp, end = 16.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // checked is read from state.agree, so a tap shows only after the view model updates state
        // from OnAgreeChanged.
        Checkbox(checked = state.agree, onCheckedChange = {
            logE("LoginScreen", "checked:$it")
            vm.onEvent(LoginEvent.OnAgreeChanged(agree = it))
        })
        AgreementEntry(agreements)
    }
    // The register action passes the agreements, serialized with toJson, as the route argument
    // "agreements".
    LoginButtons(
        scope,
        controller,
        state.loginEnabled,
        state.loginType == LoginType.Password,
        onRegister = {
            controller.navigate(Route.Register, mapOf("agreements" to agreements.toJson()))
        },
        onLogin = {
            vm.onEvent(LoginEvent.Login)
        }
    )
    Spacer(modifier = Modifier.height(30.dp))
}

/**
 * Draws the login button and a row with the register link and, in password mode only, a
 * forgot-password link.
 */
@Composable
private fun LoginButtons(
    scope: ColumnScope,
    controller: NavController,
    enabled: Boolean,
    isPassword: Boolean,
    onRegister: () -> Unit,
    onLogin: () -> Unit = {}
) {
    // Enabled only while state.loginEnabled is true.
    Button(
        onClick = onLogin,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(50.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors()
    ) {
        Text("登录")
    }
    Spacer(Modifier.height(5.dp))
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 8.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            "注册账号",
            modifier = Modifier.clickable(onClick = onRegister),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium
        )
        // The weighted spacer takes up the remaining width, pushing the forgot-password link to
        // the row's end.
        Spacer(modifier = Modifier.weight(1f))
        // Shown only in password mode. Tapping it navigates to Route.VerifyPhone without any
        // arguments.
        if (isPassword) Text(
            "忘记密码？",
            modifier = Modifier.clickable {
                controller.navigate(Route.VerifyPhone)
            },
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
