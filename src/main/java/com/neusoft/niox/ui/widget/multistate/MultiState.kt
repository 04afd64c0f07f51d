/*
 * Shows one of four page states (loading, empty, content or error) inside a single Box.
 * MultiStateWidget picks the branch from the state it is given, and uses a caller slot when one is
 * passed for the empty and error branches, or the built-in EmptyWidget or ErrorWidget when it is
 * not. Parameters for the default widgets, such as icon, iconSize, emptyText and reload, only take
 * effect when the matching custom slot is null. Both default widgets fill the available size and
 * centre an image above a caption or a retry button.
 */
package com.neusoft.niox.ui.widget.multistate

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.neusoft.niox.R
import com.neusoft.niox.ui.theme.NIOXTheme
import com.neusoft.niox.ui.widget.NioxImage

/**
 * 页面状态
 */
enum class MultiState {
    //加载中
    Loading,
    //空页面
    Empty,
    //内容页面
    Content,
    //错误页面
    Error
}

/**
 * Only one branch is composed at a time. The icon, iconSize and emptyText parameters matter only
 * in the Empty state with no empty slot, and reload matters only in the Error state with no error
 * slot.
 */
@Composable
fun MultiStateWidget(
    modifier: Modifier = Modifier,
    state: MultiState = MultiState.Content,
    alignment: Alignment = Alignment.Center,
    loading: @Composable () -> Unit = { LoadingWidget() },
    empty: (@Composable () -> Unit)? = null,
    icon: Any? = null,
    iconSize: Dp? = null,
    emptyText: String? = null,
    error: (@Composable () -> Unit)? = null,
    reload: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) {
    // The caller's modifier and alignment wrap every branch, so the sizing set here applies to the
    // loading, empty, error and content views alike.
    Box(
        modifier = modifier,
        contentAlignment = alignment,
    ) {
        // Custom slots take precedence; fall back to the default widgets when absent
        when (state) {
            MultiState.Loading -> loading()
            // For example, state Empty with empty = null and emptyText = "x" shows the default
            // ic_empty icon at 120.dp above the text "x".
            MultiState.Empty -> empty?.invoke() ?: EmptyWidget(icon, iconSize, emptyText)
            // A custom error slot never receives reload, so it has to call its own retry logic.
            MultiState.Error -> error?.invoke() ?: ErrorWidget(reload = reload)
            // Content runs in BoxScope, so it can place its children with align relative to this
            // Box.
            MultiState.Content -> content()
        }
    }
}

@Composable
internal fun LoadingWidget() {
    // The Box fills its parent so the spinner sits at the centre of the whole area, not at the
    // Box's alignment point.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(strokeCap = StrokeCap.Round)
    }
}

/**
 * Renders the error widget inside the app theme with a no-op reload.
 */
@Composable
fun ErrorPrev() {
    NIOXTheme {
        ErrorWidget {}
    }
}

/**
 * The size value sets only the image, and reload runs each time the retry button is clicked.
 */
@Composable
fun ErrorWidget(
    background: Color = MaterialTheme.colorScheme.background,
    size: Dp = 80.dp,
    reload: () -> Unit,
) {
    Column(
        modifier = Modifier
            .background(background)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        NioxImage(R.drawable.ic_empty, modifier = Modifier.size(size = size))
        Spacer(modifier = Modifier.height(8.dp))
        // The button is fixed at 30.dp high, and its padding is 8.dp horizontal and 0.dp vertical
        // so the label still fits that height.
        OutlinedButton(
            onClick = reload, modifier = Modifier.height(30.dp),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
            contentPadding = PaddingValues(8.dp, 0.dp)
        ) {
            Text("重新加载", style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.primary))
        }
    }
}

@Composable
fun EmptyWidget(
    icon: Any? = null,
    iconSize: Dp? = null,
    emptyText: String? = null,
    background: Color = MaterialTheme.colorScheme.background,
) {
    Column(
        modifier = Modifier
            .background(background)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // When iconSize is null the image is 120.dp, while ErrorWidget's image defaults to 80.dp.
        NioxImage(icon ?: R.drawable.ic_empty, modifier = Modifier.size(size = iconSize ?: 120.dp))
        Text(
            emptyText ?: "暂无内容",
            style = MaterialTheme.typography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.secondary
            )
        )
    }
}
