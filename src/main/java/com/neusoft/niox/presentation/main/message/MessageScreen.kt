/*
 * Shows the signed-in user's message groups in a pull-to-refresh list, or a prompt to log in when
 * state.isLogin is false. State flows one way: MessageVM's state is collected into a MessageState,
 * and user actions go back to the view model as MessageEvent values (Refresh, Reload, Delete)
 * through vm.onEvent. Tapping a row opens a web page for that group's category. Long-pressing a
 * row stores the group and shows a confirm dialog, whose confirmation sends a Delete event.
 * MessageGroupItem lays out one row with ConstraintLayout, and the preview renders one sample row.
 */
package com.neusoft.niox.presentation.main.message

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import com.neusoft.niox.R
import com.neusoft.niox.config.Config
import com.neusoft.niox.model.resp.MessageGroup
import com.neusoft.niox.presentation.LocalNavController
import com.neusoft.niox.presentation.Route
import com.neusoft.niox.presentation.navigate
import com.neusoft.niox.presentation.navigateWeb
import com.neusoft.niox.ui.theme.NIOXTheme
import com.neusoft.niox.ui.widget.ConfirmDialog
import com.neusoft.niox.ui.widget.NioxAppBar
import com.neusoft.niox.ui.widget.NioxAppBarDefaults
import com.neusoft.niox.ui.widget.NioxImage
import com.neusoft.niox.ui.widget.multistate.MultiStateWidget
import com.neusoft.niox.utils.ext.formatDate

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MessageScreen(
    vm: MessageVM = hiltViewModel()
) {
    // Until the view model's flow emits, the first frames render a default MessageState().
    val state by vm.state.collectAsState(initial = MessageState())
    // The spinner is driven only by state.refreshing, so it keeps showing until the view model
    // clears that flag. A pull only sends Refresh and does not set the flag locally.
    val pullRefreshState =
        rememberPullRefreshState(refreshing = state.refreshing, onRefresh = {
            vm.onEvent(MessageEvent.Refresh)
        })

    // Drives the visibility of the ConfirmDialog below. In this composable, only onDismissRequest
    // sets it back to false. rememberSaveable keeps it across configuration changes.
    var showDeleteConfirm by rememberSaveable { mutableStateOf(false) }
    // This holds the long-pressed group until the dialog confirms. It is only set together with
    // showDeleteConfirm; a MessageGroup can't go into saved state, so it is only remembered.
    var targetDeleteGroup by remember { mutableStateOf<MessageGroup?>(null) }

    val context = LocalContext.current
    val controller = LocalNavController.current
    Scaffold(
        topBar = { NioxAppBar(title = "消息", navigationIcon = { NioxAppBarDefaults.EmptyBackArrow() }) },
        containerColor = MaterialTheme.colorScheme.primary
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(it)
                .background(MaterialTheme.colorScheme.background)
        ) {
            // The pullRefresh modifier is attached only to the LazyColumn in the logged-in branch,
            // so pulling down does nothing on the login prompt. The indicator below is still
            // composed in both branches.
            if (state.isLogin) {
                // 已登录
                MultiStateWidget(
                    state = state.multiState,
                    icon = R.drawable.no_message,
                    reload = { vm.onEvent(MessageEvent.Reload) }
                ) {
                    LazyColumn(
                        modifier = Modifier
                            .pullRefresh(pullRefreshState)
                            .fillMaxSize()
                    ) {
                        // A tap opens a web page titled with categoryName, using an empty title if
                        // it is null. The URL is Config.messageDetail plus a categoryId query. For
                        // example, a group with categoryId "AC" appends "?categoryId=AC", and a
                        // null id leaves the value empty. A long press only records the group and
                        // raises the dialog, so nothing is deleted until it is confirmed.
                        items(state.messageGroups) { group ->
                            MessageGroupItem(
                                group = group,
                                onClick = {
                                    controller.navigateWeb(
                                        true,
                                        group.categoryName ?: "",
                                        Config.messageDetail + "?categoryId=${group.categoryId ?: ""}"
                                    )
                                },
                                onLongClick = {
                                    targetDeleteGroup = group
                                    showDeleteConfirm = true
                                }
                            )
                        }
                    }
                }
            } else {
                // 未登录
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.background),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Uses the same no_message drawable as MultiStateWidget's empty state, so the
                    // two screens look alike.
                    NioxImage(
                        model = R.drawable.no_message,
                        modifier = Modifier.size(140.dp),
                        desc = "暂无消息"
                    )
                    Text(
                        text = "请登录后，查看消息通知",
                        style = MaterialTheme.typography.bodyMedium
                            .copy(color = MaterialTheme.colorScheme.secondary)
                    )
                    // Sends the user to the login route. The isLogin branch above switches only
                    // when the view model's state changes.
                    Button(onClick = { controller.navigate(Route.Login) }) {
                        Text(text = "去登录")
                    }
                }
            }
            // Declared after the content inside the Box, so it draws on top of the list, centred
            // at the top edge.
            PullRefreshIndicator(
                refreshing = state.refreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }

    // 删除消息组确认
    ConfirmDialog(
        message = "确定要删除该组消息吗？",
        visible = showDeleteConfirm,
        onDismissRequest = { showDeleteConfirm = false },
        onConfirm = {
            vm.onEvent(MessageEvent.Delete(targetDeleteGroup ?: MessageGroup()))
        }
    )
}

/**
 * The sample lastMsgTime is a 14-digit yyyyMMddHHmmss value, which the row shows as yyyy-MM-dd
 * HH:mm with the seconds dropped. unReadCount 1 makes the badge visible.
 */
@Preview
@Composable
fun MessageGroupItemPreview() {
    NIOXTheme {
        MessageGroupItem(
            group = MessageGroup(
                categoryId = "AC",
                categoryName = "活动消息",
                subCategoryName = "您有一条订单已入院，请留意.",
                msgPicUrl = "",
                lastMsgTime = "20230801192231",
                unReadCount = 1
            ),
            onClick = {},
            onLongClick = {}
        )
    }
}


/**
 * The whole row takes both tap and long press through combinedClickable, so one gesture area
 * serves navigation and deletion.
 */
@Composable
private fun MessageGroupItem(
    group: MessageGroup,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) = ConstraintLayout(
    modifier = Modifier.combinedClickable(onLongClick = onLongClick, onClick = onClick)
) {
    // The refs name each child so the constraints below can refer to siblings before they are
    // declared. For example, title links to time.start.
    val (title, subTitle, image, time, bottom) = createRefs()
    // The packed chain keeps title and subtitle together as one block, centred vertically between
    // the parent's top and bottom.
    createVerticalChain(title, subTitle, chainStyle = ChainStyle.Packed)

    // The badge shows only when unReadCount is above zero, with null treated as 0, so groups
    // without unread messages show the bare image.
    BadgedBox(
        badge = {
            if ((group.unReadCount ?: 0) > 0) {
                // The negative x and positive y offsets move the badge 5dp left and 5dp down,
                // pulling it in over the image's corner.
                Badge(
                    modifier = Modifier.offset((-5).dp, 5.dp)
                ) {
                    Text(
                        text = group.unReadCount.toString(),
                        modifier = Modifier
                            .background(
                                color = MaterialTheme.colorScheme.error,
                                shape = CircleShape
                            )
                            .padding(1.dp),
                        color = MaterialTheme.colorScheme.onError,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        },
        modifier = Modifier.constrainAs(image) {
            start.linkTo(parent.start, 16.dp)
            // The image sits 16dp from the start and is centred vertically. The 14dp top and
            // bottom margins give the row at least 38 + 28 = 66dp of height.
            linkTo(parent.top, parent.bottom, topMargin = 14.dp, bottomMargin = 14.dp)
        }
    ) {
        NioxImage(model = group.msgPicUrl, modifier = Modifier.size(38.dp))
    }
    Text(
        text = group.categoryName ?: "", modifier = Modifier
            .constrainAs(title) {
                // The title runs from 15dp after the image to 10dp before the time. With
                // fillToConstraints, a long category name is ellipsized on one line instead of
                // pushing the time aside.
                linkTo(image.end, time.start, 15.dp, 10.dp)
                // Links the title into the vertical chain with the subtitle. The bottom padding
                // adds the 5dp gap between the two lines.
                linkTo(parent.top, subTitle.top)
                width = Dimension.fillToConstraints
            }
            .padding(bottom = 5.dp),
        maxLines = 1, overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.bodyLarge,
        color = MaterialTheme.colorScheme.onBackground
    )
    Text(text = group.subCategoryName ?: "",
        modifier = Modifier.constrainAs(subTitle) {
            // The subtitle starts where the title starts, so both texts share the same left edge
            // next to the image.
            start.linkTo(title.start)
            linkTo(title.bottom, parent.bottom)
        },
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.secondary)
    // lastMsgTime is read as yyyyMMddHHmmss and shown as yyyy-MM-dd HH:mm. A null value is passed
    // as an empty string.
    Text(text = (group.lastMsgTime ?: "").formatDate(
        inPattern = "yyyyMMddHHmmss",
        outPattern = "yyyy-MM-dd HH:mm"
    ),
        modifier = Modifier.constrainAs(time) {
            end.linkTo(parent.end, 16.dp)
            // Baseline alignment puts the smaller time text on the same text line as the larger
            // title, rather than at its top.
            baseline.linkTo(title.baseline)
        },
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.secondary)
    Divider(
        modifier = Modifier
            .constrainAs(bottom) {
                // The divider sits on the row's bottom edge. The 71dp start padding makes it begin
                // past the 16dp margin and 38dp image, so the line runs only under the text
                // column.
                this.bottom.linkTo(parent.bottom)
            }
            .padding(start = 71.dp),
        color = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f)
    )
}
