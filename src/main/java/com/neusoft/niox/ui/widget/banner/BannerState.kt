/*
 * Keeps the banner's page position so it can be saved across configuration changes. Banner
 * attaches its live PagerState after creating it. Until then, currentPage falls back to
 * initialPage. nextPage scrolls the attached pager forward and wraps back to the first page. The
 * Saver keeps only the current page, so a restored banner starts where it left off.
 */
package com.neusoft.niox.ui.widget.banner

import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable

data class BannerState(
    var initialPage: Int = 0,
    var isTouching: Boolean = false,
) {
    var pagerState: PagerState? = null
    /**
     * When no pager is attached, this reports initialPage.
     */
    val currentPage: Int get() = pagerState?.currentPage ?: initialPage

    suspend fun nextPage(count: Int) {
        val pagerState = pagerState ?: return
        // With count 5 on page 4, 4 + 1 >= 5, so the pager animates back to page 0. From page 2 it
        // goes to page 3.
        val nextPage = if (pagerState.currentPage + 1 >= count) {
            0
        } else {
            pagerState.currentPage + 1
        }
        pagerState.animateScrollToPage(
            page = nextPage,
            animationSpec = tween(durationMillis = 600, easing = LinearOutSlowInEasing)
        )
    }

    companion object {
        /**
         * Only the page is saved. On restore, isTouching is reset to false and pagerState stays
         * null until Banner attaches a new one.
         */
        val Saver = listSaver<BannerState, Int>(
            save = { state ->
                listOf(
                    state.currentPage,
                )
            },
            restore = { list ->
                BannerState(
                    initialPage = list[0],
                    isTouching = false
                )
            }
        )
    }
}


@Composable
fun rememberBannerState(
    initialPage: Int = 0
): BannerState {
    return rememberSaveable(saver = BannerState.Saver) {
        BannerState(
            initialPage = initialPage,
            isTouching = false,
        )
    }
}
