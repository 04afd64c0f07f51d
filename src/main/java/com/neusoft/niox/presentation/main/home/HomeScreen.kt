package com.neusoft.niox.presentation.main.home

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material3.pullrefresh.pullRefresh
import androidx.compose.material3.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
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
import com.neusoft.niox.model.resp.BannerDto
import com.neusoft.niox.model.resp.Feature
import com.neusoft.niox.model.resp.HospAnn
import com.neusoft.niox.presentation.LocalNavController
import com.neusoft.niox.presentation.navigateWeb
import com.neusoft.niox.presentation.global.GlobalState
import com.neusoft.niox.presentation.global.getGlobalState
import com.neusoft.niox.presentation.main.home.components.SwitchPatientSheet
import com.neusoft.niox.ui.theme.NIOXTheme
import com.neusoft.niox.ui.widget.NioxImage
import com.neusoft.niox.ui.widget.SetupLifeCycle
import com.neusoft.niox.ui.widget.banner.Banner
import com.neusoft.niox.ui.widget.dialog.BindCardDialog
import com.neusoft.niox.ui.widget.dialog.CardTypeDialog
import com.neusoft.niox.ui.widget.dialog.LoadingDialog
import com.neusoft.niox.ui.widget.dialog.QrCodeDialog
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

@Composable
fun HomeScreen(
    vm: HomeVM = hiltViewModel()
) {
    SetupLifeCycle(LocalLifecycleOwner.current, vm)
    val context = LocalContext.current
    // HomeState() is shown until the view model's flow emits its first value.
    val homeState by vm.state.collectAsState(HomeState())

    val globalState by getGlobalState().collectAsState()
    val refreshing = homeState.refreshing
    // The indicator follows homeState.refreshing. Pulling only sends a Refresh event, and the view
    // model decides when refreshing ends.
    val pullRefreshState = rememberPullRefreshState(refreshing, { vm.onEvent(HomeEvent.Refresh) })


    // Enabled only while the patient sheet or QR dialog is open, so back otherwise does its
    // default. If both are open, one press closes both.
    BackHandler(homeState.showPatientList || homeState.showCodeDialog) {
        if (homeState.showPatientList)
            vm.onEvent(HomeEvent.ChangePatientsState(false))
        if (homeState.showCodeDialog)
            vm.onEvent(HomeEvent.ChangeQrCodeState(false))
    }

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
        // Only the Scaffold's bottom padding is applied here.
        MultiStateWidget(
            modifier = Modifier.padding(bottom = it.calculateBottomPadding()),
            state = homeState.multiState,
            onRetry = { vm.onEvent(HomeEvent.Refresh) },
        ) {
            HomeContent(
                homeState, globalState, Modifier.pullRefresh(pullRefreshState),
                onSwitchPatients = {
                    vm.onEvent(
                        HomeEvent.ChangePatientsState(true)
                    )
                },
                onCodeClick = {
                    vm.onEvent(
                        if (globalState.curPatient.cardNo == null) HomeEvent.ChangeBindCardState(true)
                        else HomeEvent.ChangeQrCodeState(true)
                    )
                }
            )
        }
        SwitchPatientSheet(
            showPatients = homeState.showPatientList,
            patients = globalState.patients,
            onClose = { vm.onEvent(HomeEvent.ChangePatientsState(false)) },
            onSwitchPatient = { vm.onEvent(HomeEvent.ChangeDefaultPatient(it)) })
        // Missing name or card number is passed as an empty string.
        QrCodeDialog(showDialog = homeState.showCodeDialog,
            name = globalState.curPatient.name ?: "",
            code = globalState.curPatient.cardNo ?: "",
            onDismiss = { vm.onEvent(HomeEvent.ChangeQrCodeState(false)) })
        BindCardDialog(
            showDialog = homeState.showBindCardDialog,
            bindCardType = homeState.bindCardType,
            bindCardNo = homeState.bindCardNo,
            onTypeChanged = { vm.onEvent(HomeEvent.OnInputBindCardNo(it)) },
            onDismiss = { vm.onEvent(HomeEvent.ChangeBindCardState(false)) },
            onTypeSelected = { vm.onEvent(HomeEvent.GetBindCardTypes) },
            onDone = { vm.onEvent(HomeEvent.BindCard(it)) }
        )
        CardTypeDialog(
            showDialog = homeState.showCardTypeList,
            cardTypeList = homeState.bindCardTypeList,
            onDismiss = { vm.onEvent(HomeEvent.ChangeCardTypeListState(false)) },
            onItemClick = { vm.onEvent(HomeEvent.OnCardTypeChanged(it)) })
        LoadingDialog(vm)
    }
}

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

        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = modifier.fillMaxSize(),
            state = scrollState,
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // A span of 2 makes the item fill the full width of the two-column grid.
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
            // Group 0 spreads its features over the two grid columns. Every other group is drawn
            // as one full-width item.
            homeState.featureGroups.forEachIndexed { index, item ->
                if (item.groupId == 0) {
                    FeatureContent(context, controller, item.features)
                } else {
                    item(span = { GridItemSpan(2) }) {
                        HomeContentItem7Feature(item, index, controller, context)
                    }
                }
            }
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


@Composable
fun BannerAndNotice(banners: List<BannerDto> = listOf(), notices: List<HospAnn> = listOf()) {
    Box(
        modifier = Modifier.wrapContentSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Banner(
            size = banners.size,
            modifier = Modifier
                .height(180.dp)
                .fillMaxWidth()
                .systemBarsPadding()
                .padding(top = 20.dp)
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(10.dp))
        ) {
            // The banner passes the page index, which is always below banners.size. A null image
            // URL becomes an empty string.
            NioxImage(
                imgUrl = banners[it].image ?: "", modifier = Modifier.fillMaxWidth(),
                radius = 10.dp,
                contentDescription = "banner_$it",
                scale = ContentScale.Crop
            )
        }
        // The notice strip is aligned to the bottom of the Box, so it overlays the lower edge of
        // the banner. It is skipped when there are no notices, and that also keeps NoticeText from
        // indexing into an empty list.
        if (notices.isNotEmpty()) {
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
                NoticeText(this, notices)
            }
        }
    }
}

@Composable
private fun NoticeText(scope: RowScope, list: List<HospAnn>) {
    val scorp = rememberCoroutineScope()
    // rememberSaveable keeps the current notice across configuration changes instead of going back
    // to the first one.
    var noticeIndex by rememberSaveable {
        mutableIntStateOf(0)
    }
    val nav = LocalNavController.current
    // Matches the marquee's repeatDelayMillis, so each notice waits as long as a marquee pause
    // before the next one replaces it.
    val delayTime = 5000
    // Keyed on Unit, so the rotation loop starts once when this enters composition. It runs in the
    // remembered scope and stops when the composable leaves composition and that scope is
    // cancelled.
    LaunchedEffect(Unit) {
        scorp.launch {
            // Shows the next notice after each delay
            while (true) {
                delay(delayTime.toLong())
                // Advances the index with wraparound: with 3 notices it goes 0, 1, 2, 0, one step
                // every 5 s. The list must not be empty, which the caller's isNotEmpty check
                // ensures.
                noticeIndex = (noticeIndex + 1) % list.size
            }
        }
    }
    Text(
        text = list[noticeIndex].content ?: "",
        modifier = scope
            .run {
                // Entering RowScope gives access to weight. This lets the text take only the width
                // left after the icon and spacer, so the marquee scrolls inside that space.
                Modifier
                    .weight(1f)
                    .basicMarquee(
                        iterations = Int.MAX_VALUE,
                        repeatDelayMillis = 5000,
                        initialDelayMillis = 0,
                        velocity = 50.dp
                    )
            }
            .clickable {
                // The notice page only opens for hospital 20088
                if (Config.hospitalId == 20088) {
                    nav.navigateWeb(
                        true, "", "/personalCenter/hospNotice"
                    )
                }
            },
        style = MaterialTheme.typography.bodyMedium,
        color = Color.White
    )
}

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
