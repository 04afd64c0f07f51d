/*
 * The app's home page: HomeScreen reads HomeState from HomeVM and the shared globalState, then
 * lays out a two-column lazy grid under a pull-to-refresh. The grid holds a banner with rotating
 * notices, the current patient, upcoming visits, and the feature groups. Every tap becomes a
 * HomeEvent passed to vm.onEvent, and HomeState flags decide which sheet or dialog is visible, so
 * the VM drives all those changes. The only local state is the grid scroll position and the notice
 * index. Feature taps on the grid and in the menu groups all go through featureClick.
 */
package com.neusoft.niox.presentation.main.home

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.neusoft.niox.R
import com.neusoft.niox.config.Config
import com.neusoft.niox.config.HospitalId
import com.neusoft.niox.model.resp.BannerDto
import com.neusoft.niox.model.resp.Feature
import com.neusoft.niox.model.resp.FeatureGroup
import com.neusoft.niox.model.resp.HospAnn
import com.neusoft.niox.presentation.LocalNavController
import com.neusoft.niox.presentation.Route
import com.neusoft.niox.presentation.navigate
import com.neusoft.niox.presentation.navigateWeb
import com.neusoft.niox.presentation.toast
import com.neusoft.niox.presentation.global.GlobalState
import com.neusoft.niox.presentation.global.globalState
import com.neusoft.niox.presentation.main.home.components.SwitchPatientSheet
import com.neusoft.niox.ui.theme.NIOXTheme
import com.neusoft.niox.ui.widget.NioxImage
import com.neusoft.niox.ui.widget.SetupLifeCycle
import com.neusoft.niox.ui.widget.banner.Banner
import com.neusoft.niox.ui.widget.dialog.BindCardDialog
import com.neusoft.niox.ui.widget.dialog.CardTypeDialog
import com.neusoft.niox.ui.widget.dialog.LoadingDialog
import com.neusoft.niox.ui.widget.dialog.QrCodeDialog
import com.neusoft.niox.ui.widget.menu.CommonMenuGroupContent
import com.neusoft.niox.ui.widget.menu.HorizontalFeatureItem
import com.neusoft.niox.ui.widget.multistate.MultiStateWidget
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Preview
@Composable
fun HomeScreenPreview() {
    NIOXTheme {

    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomeScreen(
    vm: HomeVM = hiltViewModel()
) {
    SetupLifeCycle(LocalLifecycleOwner.current, vm)
    val context = LocalContext.current
    // HomeState() is shown until vm.state emits for the first time, so the first frame uses its
    // defaults.
    val homeState by vm.state.collectAsState(HomeState())

    // Login, patient list and current patient come from app-wide state rather than HomeVM, so a
    // patient change made on another screen also shows here.
    val globalState by globalState.collectAsState()
    val refreshing = homeState.refreshing
    // The indicator spins while homeState.refreshing is true. A pull past the threshold only sends
    // Refresh, so the VM must set refreshing back to false to stop the spinner.
    val pullRefreshState = rememberPullRefreshState(refreshing, { vm.onEvent(HomeEvent.Refresh) })


    // Enabled only while the patient sheet or QR dialog is open, so otherwise back behaves
    // normally. The two checks are separate ifs, so if both are open, one press closes both.
    BackHandler(homeState.showPatientList || homeState.showCodeDialog) {
        if (homeState.showPatientList)
            vm.onEvent(HomeEvent.ChangePatientsState(false))
        if (homeState.showCodeDialog)
            vm.onEvent(HomeEvent.ChangeQrCodeState(false))
    }

    // System-bar insets; the top inset sets the app bar's height.
    val padding = WindowInsets.systemBars.asPaddingValues()
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.app_name),
                        style = MaterialTheme.typography.bodyLarge
                    )
                },
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.primary)
                    .height(padding.calculateTopPadding()),
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    scrolledContainerColor = MaterialTheme.colorScheme.primary,
                )
            )
        },
        containerColor = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        // reload sends the same Refresh event as a pull, so retrying from an error state and
        // refreshing share one path in the VM.
        MultiStateWidget(
            modifier = Modifier.padding(bottom = it.calculateBottomPadding()),
            state = homeState.multiState,
            reload = { vm.onEvent(HomeEvent.Refresh) },
        ) {
            // A code tap checks the current patient's card: a null or empty cardNo opens the
            // bind-card dialog, and any other value opens the QR dialog. For example, cardNo ""
            // leads to ChangeBindCardState(true).
            HomeContent(
                homeState, globalState, Modifier.pullRefresh(pullRefreshState),
                onSwitchPatients = {
                    vm.onEvent(
                        HomeEvent.ChangePatientsState(true)
                    )
                },
                onCodeClick = {
                    vm.onEvent(
                        if (globalState.curPatient.cardNo.isNullOrEmpty()) HomeEvent.ChangeBindCardState(true)
                        else HomeEvent.ChangeQrCodeState(true)
                    )
                }
            )
            // Declared after the content so it draws above it while a pull refreshes.
            PullRefreshIndicator(refreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))
        }
        // The sheet and dialogs sit outside MultiStateWidget, so they draw regardless of its
        // state. Each one is shown only by its own HomeState flag, which the VM must clear.
        SwitchPatientSheet(
            visible = homeState.showPatientList,
            patientList = globalState.patients,
            onDismissRequest = { vm.onEvent(HomeEvent.ChangePatientsState(false)) },
            onPatientSelect = { vm.onEvent(HomeEvent.ChangeDefaultPatient(it)) })
        // A missing name or card number is passed as an empty string instead of null.
        QrCodeDialog(visible = homeState.showCodeDialog,
            name = globalState.curPatient.name ?: "",
            cardNo = globalState.curPatient.cardNo ?: "",
            onDismissRequest = { vm.onEvent(HomeEvent.ChangeQrCodeState(false)) })
        // The typed card number lives in HomeState.bindCardNo, and each keystroke goes through
        // OnInputBindCardNo. The field therefore shows only what the VM has stored. getTypes asks
        // the VM for the list that CardTypeDialog shows.
        BindCardDialog(
            visible = homeState.showBindCard,
            cardType = homeState.bindCardType,
            cardNo = homeState.bindCardNo,
            onCardNoChanged = { vm.onEvent(HomeEvent.OnInputBindCardNo(it)) },
            onDismissRequest = { vm.onEvent(HomeEvent.ChangeBindCardState(false)) },
            getTypes = { vm.onEvent(HomeEvent.GetBindCardTypes) },
            submit = { vm.onEvent(HomeEvent.BindCard(it)) }
        )
        // Visible while showCardTypeList is set. A chosen type goes back as OnCardTypeChanged, and
        // the bind dialog then reads it from homeState.bindCardType.
        CardTypeDialog(
            visible = homeState.showCardTypeList,
            cardTypeList = homeState.bindCardTypeList,
            onDismissRequest = { vm.onEvent(HomeEvent.ChangeCardTypeListState(false)) },
            onTypeSelect = { vm.onEvent(HomeEvent.OnCardTypeChanged(it)) })
        LoadingDialog(vm)
    }
}

/**
 * Builds the scrolling grid. Each block spans both columns, except features of groups with groupId
 * 0, which fill one cell each.
 */
@Composable
private fun HomeContent(
    homeState: HomeState,
    globalState: GlobalState,
    modifier: Modifier,
    onSwitchPatients: () -> Unit,
    onCodeClick: () -> Unit,
) {
    val scrollState = rememberLazyGridState()
    val context = LocalContext.current
    val controller = LocalNavController.current

        // The pullRefresh modifier from HomeScreen is applied to the grid, so pulling down at the
        // top of the list starts a refresh.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = modifier.fillMaxSize(),
            state = scrollState,
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item(span = { GridItemSpan(2) }) {
                HomeContentItem2(homeState = homeState)
            }

            item(
                span = { GridItemSpan(2) }
            ) {
                HomeContentItem4(globalState = globalState,
                    onSwitchPatients = onSwitchPatients,
                    onCodeClick = onCodeClick,
                    onPatientClick = { globalState.curPatient })
            }
            item(span = { GridItemSpan(2) }) {
                HomeContentItem6(homeState = homeState)
            }
            // Example: groups [groupId 0 with 3 features, groupId 5] become three cells (two in a
            // row, one alone on the left) and then one full-width menu. That menu gets index 1,
            // which counts the groupId-0 group as well.
            homeState.featureGroups.forEachIndexed { index, item ->
                if (item.groupId == 0) {
                    FeatureContent(context, controller, item.features)
                } else {
                    item(span = { GridItemSpan(2) }) {
                        HomeContentItem7Feature(item, index, controller, context)
                    }
                }
            }
            // A full-width footer closes the list after all the groups.
            item(span = { GridItemSpan(2) }) {
                Text(
                    text = stringResource(id = R.string.tram_no_more),
                    modifier = Modifier.padding(vertical = 20.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.outline
                )
            }

        }

}


/**
 * Stacks the notice strip over the bottom edge of the banner in one Box. The strip only appears
 * when there is at least one notice.
 */
@Composable
fun BannerAndNotice(banners: List<BannerDto> = listOf(), notices: List<HospAnn> = listOf()) {
    Box(
        modifier = Modifier.wrapContentSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The height is set before the paddings, so they come out of the 180dp. With a 24dp status
        // bar, the picture is 180 − 24 − 20 = 136dp tall. Clipping after the padding rounds the
        // image itself rather than the padded area.
        Banner(
            count = banners.size,
            modifier = Modifier
                .height(180.dp)
                .fillMaxWidth()
                .systemBarsPadding()
                .padding(top = 20.dp)
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(10.dp))
        ) {
            // The Banner lambda gets the page index, which selects the banner; a null image
            // becomes an empty model.
            NioxImage(
                model = banners[it].image ?: "", modifier = Modifier.fillMaxWidth(),
                cornerRadius = 10.dp,
                desc = "banner_$it",
                fillMode = ContentScale.Crop
            )
        }
        if (notices.isNotEmpty()) {
            // The outer 16dp margin matches the banner, so the translucent black background lines
            // up with it. Only the bottom corners are rounded, following the banner's curve. The
            // 12dp inner padding keeps the icon off that edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .background(
                        Color(0x75000000), RoundedCornerShape(
                            bottomEnd = 10.dp,
                            bottomStart = 10.dp,
                        )
                    )
                    .padding(horizontal = 12.dp)
                    .height(30.dp)
                    .align(Alignment.BottomCenter),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_volume),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp), tint = Color.White
                )
                Spacer(modifier = Modifier.width(10.dp))
                // The RowScope is passed so NoticeText can give its text a weight inside this row.
                NoticeText(this, notices)
            }
        }
    }
}

/**
 * Shows one notice at a time, moves to the next every five seconds, and scrolls long text as a
 * marquee.
 */
@Composable
private fun NoticeText(scope: RowScope, list: List<HospAnn>) {
    val coroutineScope = rememberCoroutineScope()
    // rememberSaveable keeps the current notice across configuration changes instead of restarting
    // at the first one.
    var noticeIndex by rememberSaveable {
        mutableIntStateOf(0)
    }
    val nav = LocalNavController.current
    // The loop below starts once; it reads the list of the latest composition, as a refresh may
    // bring another one.
    val notices by rememberUpdatedState(list)
    // Milliseconds; this value is both the step interval and the marquee's pause between repeats.
    val delayTime = 5000
    // The effect runs once, but the loop runs in the remembered coroutine scope. It is cancelled
    // when NoticeText leaves composition, not when the list changes.
    LaunchedEffect(Unit) {
        coroutineScope.launch {
            // Shows the next notice after each delay
            while (true) {
                delay(delayTime.toLong())
                // With 3 notices at index 2, (2 + 1) % 3 = 0, so it wraps back to the first.
                noticeIndex = (noticeIndex + 1) % notices.size
            }
        }
    }
    Text(
        // A shorter list from a refresh can arrive before the next step: the index wraps into it.
        text = list[noticeIndex % list.size].content ?: "",
        modifier = scope
            .run {
                // weight(1f) fills the space left after the icon and spacer. The marquee starts at
                // once, moves at 50dp per second, and repeats without a practical limit.
                Modifier
                    .weight(1f)
                    .basicMarquee(
                        iterations = Int.MAX_VALUE,
                        repeatDelayMillis = delayTime,
                        initialDelayMillis = 0,
                        velocity = 50.dp
                    )
            }
            .clickable {
                // The notice page only opens for hospital 20088
                if (Config.hospitalId == HospitalId.SCSRM) {
                    // The first argument, true, sits where featureClick passes item.needLogin. The
                    // title argument is empty.
                    nav.navigateWeb(
                        true, "", "/personalCenter/hospNotice"
                    )
                }
            },
        style = MaterialTheme.typography.bodyMedium,
        color = Color.White
    )
}

/**
 * An extension on LazyGridScope rather than a composable item, so each feature becomes its own
 * grid cell. Even indexes get a left margin and odd indexes a right one, matching the 16dp edges
 * of the full-width blocks. For example, feature 2 of 3 sits alone in the left column with start
 * padding.
 */
private fun LazyGridScope.FeatureContent(context: Context, nav: NavController, items: List<Feature>) {
    itemsIndexed(
        items,
    ) { index, item ->
        val modifier =
            if (index % 2 == 0) Modifier.padding(start = 16.dp) else Modifier.padding(end = 16.dp)
        HorizontalFeatureItem(
            modifier,
            item.pic ?: "",
            item.name ?: "",
            item.subName ?: "",
            onClick = { featureClick(item, nav) })
    }
}

@Composable
private fun HomeContentItem2(homeState: HomeState) {
    BannerAndNotice(homeState.banner, homeState.notice)
}

@Composable
private fun HomeContentItem4(
    globalState: GlobalState,
    onSwitchPatients: () -> Unit,
    onCodeClick: () -> Unit,
    onPatientClick: () -> Unit,
) {
    // PatientInfo receives the login flag, the current patient and the switch and code callbacks.
    PatientInfo(globalState.loginInfo.isLoggedIn(), globalState.curPatient, onSwitchPatients, onCodeClick)
}

/**
 * The current patient's visits, each with its day wording (今日就诊 / N天后就诊).
 */
@Composable
private fun HomeContentItem6(homeState: HomeState) {
    // The 16dp horizontal margin matches the banner and feature cells.
    Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Each visit is one rounded card. Its day label comes from displayDeltaDay in the primary
        // color, and null department, doctor, patient or time values become empty text.
        homeState.medInfos.forEach { info ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.background, RoundedCornerShape(10.dp))
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(info.displayDeltaDay, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleSmall)
                Spacer(Modifier.width(10.dp))
                Column {
                    Text("${info.departmentName.orEmpty()} ${info.doctorName.orEmpty()}", style = MaterialTheme.typography.bodyMedium)
                    Text(
                        "${info.patientName.orEmpty()} ${info.timePointName.orEmpty()}",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.outline
                    )
                }
            }
        }
    }
}

@Composable
private fun HomeContentItem7Feature(item: FeatureGroup, index: Int, controller: NavController, context: Context) {
    // index is the group's position in homeState.featureGroups, and each menu entry's tap goes
    // through featureClick.
    CommonMenuGroupContent(item.title, item.features, index = index) { featureClick(it, controller) }
}

/**
 * The same rule as Mine's features: a web feature opens its page (login first where it needs it).
 */
private fun featureClick(item: Feature, nav: NavController) {
    // target is checked first, so any non-zero target opens as a web page, even one whose url is
    // "/aboutus/home". A null name or url is passed as an empty string.
    if (item.target != 0) {
        nav.navigateWeb(item.needLogin, item.name ?: "", item.url ?: "")
    } else if (item.url == "/aboutus/home") {
        // When target is 0, only this exact url has a native screen.
        nav.navigate(Route.AboutUs)
    } else {
        // Any other target-0 feature just sets the shared toast text and does not navigate.
        toast.value = "暂不支持该功能"
    }
}
