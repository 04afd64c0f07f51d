/*
 * Holds composables shared by NioxAppBar. DefaultNavigationIcon is the back button the bar uses
 * when no custom icon is passed. EmptyBackArrow is a zero-size alternative that fits the
 * navigationIcon slot.
 */
package com.neusoft.niox.ui.widget

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.neusoft.niox.R
import com.neusoft.niox.utils.NavControllerHolder

object NioxAppBarDefaults {
    @Composable
    fun EmptyBackArrow() {
        Spacer(modifier = Modifier.size(0.dp))
    }

    @Composable
    fun DefaultNavigationIcon(onBackPressed: (() -> Unit)?) {
        // The invoke returns Unit rather than null, so navigateUp runs only when onBackPressed is
        // null, through the shared NavControllerHolder.
        IconButton(onClick = {
            // Falls back to navigating up when no back handler is given
            onBackPressed?.invoke() ?: NavControllerHolder.navController.navigateUp()
        }) {
            // The 16dp horizontal padding is applied inside the IconButton, so it shrinks the
            // drawn icon rather than widening the button.
            Icon(
                painter = painterResource(R.drawable.back_btn),
                contentDescription = "",
                tint = MaterialTheme.colorScheme.onPrimary,
                modifier = Modifier.padding(horizontal = 16.dp)
            )

        }
    }
}
