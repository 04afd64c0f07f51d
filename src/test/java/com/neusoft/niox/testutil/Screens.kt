package com.neusoft.niox.testutil

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.compose.rememberNavController
import com.neusoft.niox.presentation.LocalNavController
import org.robolectric.Robolectric

/** Shows [content] in a plain activity, with a NavController of its own for the screens that read LocalNavController. */
fun showScreen(content: @Composable () -> Unit) {
    Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
        CompositionLocalProvider(LocalNavController provides rememberNavController(), content = content)
    }
}
