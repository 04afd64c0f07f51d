/*
 * Renders a profile screen: MineScreen collects MineState from MineVM, keeps a local flag for the
 * logout confirmation dialog, and passes the state and event callbacks down to MineScreenContent.
 * MineScreenContent reads the current patient from the shared globalState and wraps a scrolling
 * column in pull-to-refresh tied to state.refreshing. The column holds the patient header, then
 * the feature groups inside MultiStateWidget. Every feature click goes through one handler that
 * opens a web page, navigates to the about page, or shows a toast. PatientInfo's button either
 * asks for logout confirmation or navigates to login, depending on isLogin.
 */
package com.neusoft.niox.presentation.main.mine

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.neusoft.niox.model.resp.Feature
import com.neusoft.niox.model.resp.Patient
import com.neusoft.niox.presentation.LocalNavController
import com.neusoft.niox.presentation.Route
import com.neusoft.niox.presentation.global.globalState
import com.neusoft.niox.presentation.navigate
import com.neusoft.niox.presentation.navigateWeb
import com.neusoft.niox.presentation.toast
import com.neusoft.niox.ui.theme.NIOXTheme
import com.neusoft.niox.ui.widget.ConfirmDialog
import com.neusoft.niox.ui.widget.HeaderBgShape
import com.neusoft.niox.ui.widget.NioxImage
import com.neusoft.niox.ui.widget.SetupLifeCycle
import com.neusoft.niox.ui.widget.menu.CommonMenuGroupContent
import com.neusoft.niox.ui.widget.menu.PinFeatureItem
import com.neusoft.niox.ui.widget.multistate.MultiStateWidget

@Composable
fun MineScreen(vm: MineVM = hiltViewModel()) {
    SetupLifeCycle(lifecycleOwner = LocalLifecycleOwner.current, viewModel = vm)
    val controller = LocalNavController.current
    // The fresh MineState() is what the screen shows until vm.state emits its first value.
    val state by vm.state.collectAsState(MineState())
    // This flag lives in this composable, not the view model; remember keeps it across
    // recompositions, but it is lost when the screen leaves composition.
    var showLogoutDialog by remember { mutableStateOf(false) }


    // Each callback is remembered with the objects it captures as keys, so children get the same
    // lambda instance between recompositions unless vm or the controller changes.
    val onRefresh = remember(vm) { { vm.onEvent(MineEvent.Refresh) } }
    val onReload = remember(vm) { { vm.onEvent(MineEvent.Reload) } }
    val onLogin = remember(controller) { { controller.navigate(Route.Login) } }
    // This only raises the local flag; the Logout event is sent later by the dialog's confirm
    // action, so the header button never logs out directly.
    val onShowLogout = remember {
        {
            showLogoutDialog = true
        }
    }

    MineScreenContent(
        state = state,
        onRefresh = onRefresh,
        onReload = onReload,
        onLogin = onLogin,
        onLogout = onShowLogout
    )

    val onDismissLogout = remember {
        {
            showLogoutDialog = false
        }
    }
    val onLogout = remember(vm) { { vm.onEvent(MineEvent.Logout) } }
    // The dialog is drawn after the content so it sits above it; showLogoutDialog drives its
    // visibility, and dismissing clears that flag.
    ConfirmDialog(
        message = "确认要退出登录吗？",
        visible = showLogoutDialog,
        onDismissRequest = onDismissLogout,
        confirmText = "退出登录",
        onConfirm = onLogout
    )
}

@Preview
@Composable
fun MineScreenPreview() {
    NIOXTheme {

    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun MineScreenContent(
    state: MineState = MineState(),
    onRefresh: () -> Unit,
    onReload: () -> Unit,
    onLogin: () -> Unit,
    onLogout: () -> Unit,
) {
    // The header's patient comes from this shared global state rather than from MineState, while
    // isLogin comes from MineState.
    val curGlobalState = globalState.collectAsState()
    // The indicator shows while state.refreshing is true; pulling calls onRefresh, which sends
    // MineEvent.Refresh to the view model.
    val pullRefreshState = rememberPullRefreshState(state.refreshing, onRefresh)
    val context = LocalContext.current
    val controller = LocalNavController.current
    // One handler is shared by the pinned row and the grouped menus. Any non-zero target opens
    // feature.url on the web route, with feature.name as the title and needLogin passed through;
    // target 0 is handled in-app.
    val openMenuUrl = remember(controller) {
        { feature: Feature ->
            if (feature.target != 0) {//普通外部链接
                controller.navigateWeb(
                    feature.needLogin,
                    feature.name ?: "",
                    feature.url ?: ""
                )
            } else {
                // Elvis binds tighter than ==, so a null url becomes "" and never matches. For
                // example, target 0 with url "/aboutus/home" opens AboutUs, while target 0 with
                // any other url shows the unsupported-feature toast.
                if (feature.url ?: "" == "/aboutus/home") {
                    controller.navigate(Route.AboutUs)
                } else {
                    toast.value = "暂不支持该功能"
                }
            }
            // Makes the lambda's result Unit, so its type is (Feature) -> Unit as onMenuClick
            // expects.
            Unit
        }
    }
    // Children draw in order: the 290dp header background first, the scrolling column over it, and
    // the refresh indicator last so it stays on top.
    Box(Modifier.fillMaxSize().pullRefresh(pullRefreshState)) {
        HeaderBgShape(Modifier.fillMaxWidth().height(290.dp))
        // systemBarsPadding keeps the content clear of the system bars, and the scroll state's
        // overscroll is what pullRefresh on the outer Box reacts to.
        Column(
            Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .padding(top = 30.dp)
                .verticalScroll(rememberScrollState())
        ) {
            PatientInfo(state.isLogin, curGlobalState.value.curPatient, onLogout, onLogin)
            Spacer(Modifier.height(30.dp))
            // The widget uses state.multiState and is given onReload, which sends
            // MineEvent.Reload; the trailing lambda holds the loaded menu content.
            MultiStateWidget(
                modifier = Modifier.fillMaxWidth(),
                state = state.multiState,
                reload = onReload
            ) {
                Column(
                    Modifier.wrapContentHeight().fillMaxWidth().align(Alignment.TopCenter),
                ) {
                    // A groupId of 0 marks the pinned group, which is drawn as one horizontal
                    // rounded card. Every other group goes to CommonMenuGroupContent with its
                    // position in featureGroups as index.
                    state.featureGroups.forEachIndexed { index, featureGroup ->
                        if (featureGroup.groupId == 0) {
                            LazyRow(
                                Modifier.fillMaxWidth()
                                    .padding(horizontal = 16.dp)
                                    .padding(bottom = 20.dp)
                                    .background(
                                        MaterialTheme.colorScheme.background,
                                        RoundedCornerShape(10.dp)
                                    )
                                    .padding(horizontal = 16.dp, vertical = 15.dp),
                                horizontalArrangement = Arrangement.SpaceEvenly
                            ) {
                                items(featureGroup.features) { feature ->
                                    val onClick = remember(openMenuUrl, feature) { { openMenuUrl(feature) } }
                                    // A null name or pic falls back to an empty string.
                                    PinFeatureItem(
                                        title = feature.name ?: "",
                                        icon = feature.pic ?: "",
                                        onClick = onClick
                                    )
                                }
                            }
                        } else {
                            CommonMenuGroupContent(
                                title = featureGroup.title,
                                features = featureGroup.features,
                                index = index,
                                onMenuClick = openMenuUrl
                            )
                        }
                    }
                    Spacer(Modifier.height(20.dp))
                }
            }

        }
        PullRefreshIndicator(state.refreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))
    }
}

@Preview
@Composable
fun PatientPreview() {
    NIOXTheme {

    }
}

@Composable
private fun PatientInfo(
    isLogin: Boolean,
    patient: Patient,
    onLogout: () -> Unit,
    onLogin: () -> Unit
) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 36.dp)
            .height(60.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Picks one of two fixed avatar images by login state.
        NioxImage(
            model = if (isLogin) "https://static.example/3388FF/image/common/avatar/logout.png" else "https://static.example/3388FF/image/common/avatar/moren.png",
            modifier = Modifier.size(56.dp),
            5.dp
        )
        Spacer(Modifier.width(15.dp))
        Column(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            // A null name or phone number shows as empty text rather than failing.
            Text(
                text = patient.name ?: "",
                style = MaterialTheme.typography.titleMedium.copy(color = MaterialTheme.colorScheme.onPrimary)
            )
            Text(
                text = patient.phoneNo ?: "",
                style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onPrimary)
            )
        }
        val colors = ButtonDefaults.outlinedButtonColors()
        val values = PaddingValues(horizontal = 10.dp, vertical = 5.dp)
        val stroke = BorderStroke(1.dp, color = MaterialTheme.colorScheme.onPrimary)
        // Keyed on isLogin, so the handler is rebuilt when login state flips: when logged in it
        // opens the logout confirmation, otherwise it navigates to Route.Login.
        val onClick = remember(onLogout, isLogin, onLogin) { { if (isLogin) onLogout() else onLogin() } }
        OutlinedButton(
            content = {
                Text(
                    text = if (isLogin) "退出登录" else "登录",
                    style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onPrimary)
                )
            },
            onClick = onClick,
            colors = colors,
            border = stroke,
            contentPadding = values
        )
    }
}

@Preview
@Composable
fun MenuGroupPreview() {
    NIOXTheme {

    }
}
