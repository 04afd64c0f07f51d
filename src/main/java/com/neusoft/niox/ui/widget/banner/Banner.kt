/*
 * Shows a horizontal pager that moves to the next page by itself after a pause. The pager state is
 * created here and attached to the BannerState so that nextPage has a pager to scroll, and the
 * timer restarts each time a page settles.
 */
package com.neusoft.niox.ui.widget.banner

import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import kotlinx.coroutines.delay

@Composable
fun Banner(
    count: Int,
    modifier: Modifier = Modifier,
    bannerState: BannerState = rememberBannerState(),
    delay: Long = 2000,
    content: @Composable (Int) -> Unit
) {
    // A count of zero or less draws nothing and starts no timer.
    if (count <= 0) return

    val pagerState = rememberPagerState(
        initialPage = bannerState.initialPage,
        pageCount = { count }
    )
    // This must be attached before the effect runs, because nextPage returns without scrolling
    // while pagerState is null.
    bannerState.pagerState = pagerState

    // Restarts the auto-scroll timer whenever the pager settles on a page
    LaunchedEffect(bannerState.pagerState?.settledPage) {
        delay(delay)
        try {
            // The same count is passed so the wrap-around matches the pager's page count.
            bannerState.nextPage(count)
        } catch (it:Exception) {
            it.printStackTrace()
        }
    }

    HorizontalPager(state = pagerState, modifier = modifier) { page ->
        content(page)
    }
}
