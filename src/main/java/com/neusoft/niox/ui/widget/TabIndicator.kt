/*
 * Builds a tab indicator Modifier: a 3dp tall rounded bar of caller-given width, centered under
 * the current tab, with its width and offset each animated over 250ms.
 */
package com.neusoft.niox.ui.widget

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 指示器高度统一为3dp
 * 支持传入指示器宽度
 */
fun Modifier.customTabIndicatorOffset(currentTabPosition: TabPosition, indicationWidth: Dp): Modifier = composed(
    inspectorInfo = {
        name = "tabIndicatorOffset"
        value = currentTabPosition
    }
) {
    val animatedWidth by animateDpAsState(
        targetValue = indicationWidth,
        animationSpec = tween(
            durationMillis = 250,
            easing = FastOutSlowInEasing
        ),
        label = ""
    )
    // Centers the bar under the tab using the animated width, e.g. tab left 100dp, tab width 80dp
    // and bar 20dp give 100 + (80 - 20) / 2 = 130dp.
    val animatedOffset by animateDpAsState(
        targetValue = currentTabPosition.left + (currentTabPosition.width - animatedWidth) / 2,
        animationSpec = tween(
            durationMillis = 250,
            easing = FastOutSlowInEasing
        ),
        label = ""
    )
    // Fills the available width, then pins the content to the bottom start, so the offset is
    // measured from the left edge of the available width.
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = animatedOffset)
        .width(animatedWidth)
        .height(3.dp)
        .clip(RoundedCornerShape(10.dp))
}
