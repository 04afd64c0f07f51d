/*
 * Draws the tab shell around one shared value: the top-level mainCurMenu flow holds the selected
 * MainMenu, the bottom bar writes it on tap and the body switches on it. Because the flow lives
 * outside any composition, other code can change the tab by assigning its value, and the shell
 * recomposes. It starts at Home once per process and keeps its value when MainScreen leaves and
 * re-enters the composition.
 */
package com.neusoft.niox.presentation.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.neusoft.niox.presentation.main.announcement.AnnouncementScreen
import com.neusoft.niox.presentation.main.assistant.AssistantScreen
import com.neusoft.niox.presentation.main.home.HomeScreen
import com.neusoft.niox.presentation.main.hospital_info.HospitalInfoScreen
import com.neusoft.niox.presentation.main.message.MessageScreen
import com.neusoft.niox.presentation.main.mine.MineScreen
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The selected tab. MainActivity's "route" extra and the web pages' bridge set it too.
 */
val mainCurMenu = MutableStateFlow(MainMenu.Home)

/**
 * The "main" route.
 */
@Composable
fun Main() = mainScreenLambda()

/**
 * The tab shell: the selected tab's screen over a bottom bar of MainMenu's entries.
 */
@Composable
fun MainScreen(vm: MainViewModel = hiltViewModel()) {
    // Collecting this makes MainScreen recompose when any writer changes the tab, not just the
    // bar.
    val curMenu by mainCurMenu.collectAsState()
    Scaffold(
        bottomBar = {
            NavigationBar {
                // The bar follows the enum's declaration order, so reordering MainMenu reorders
                // the tabs.
                MainMenu.entries.forEach { menu ->
                    val selected = menu == curMenu
                    // The tint is Unspecified so that the drawable's own colours show; selection
                    // is shown by swapping in selectedIcon.
                    NavigationBarItem(
                        selected = selected,
                        onClick = { mainCurMenu.value = menu },
                        icon = {
                            Icon(
                                painterResource(if (selected) menu.selectedIcon else menu.icon),
                                contentDescription = null,
                                tint = Color.Unspecified
                            )
                        },
                        label = { Text(menu.title) }
                    )
                }
            }
        }
    ) { padding ->
        // Each tab lays out its own top bar under the status bar.
        Box(Modifier.padding(bottom = padding.calculateBottomPadding())) {
            // On an enum this when must be exhaustive, so a new MainMenu entry does not compile
            // until it gets a screen here; switching tabs drops the old screen's composition.
            when (curMenu) {
                MainMenu.Home -> HomeScreen()
                MainMenu.Assistant -> AssistantScreen()
                MainMenu.HospitalInfo -> HospitalInfoScreen()
                MainMenu.Message -> MessageScreen()
                MainMenu.Announcement -> AnnouncementScreen()
                MainMenu.Mine -> MineScreen()
            }
        }
    }
}
