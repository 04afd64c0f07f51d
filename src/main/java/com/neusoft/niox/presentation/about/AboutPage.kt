/*
 * Renders a static screen inside a Scaffold with an app bar titled 关于我们, showing the launcher
 * icon, the app name from resources and a version line from getAppVersion. The only input is the
 * composition's Context, which is read once and passed to getAppVersion; nothing on the screen
 * holds state or reacts to clicks.
 */
package com.neusoft.niox.presentation.about

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.neusoft.niox.R
import com.neusoft.niox.presentation.getAppVersion
import com.neusoft.niox.ui.widget.NioxAppBar

/**
 * 关于我们：应用图标、名称和版本号
 */
@Composable
fun AboutPage() {
    val context = LocalContext.current
    Scaffold(
        topBar = { NioxAppBar(title = "关于我们") },
        containerColor = MaterialTheme.colorScheme.primary
    ) {
        // Modifier order matters here. padding(it) comes before background, so the Scaffold's
        // primary container color stays visible behind the bar and inset area. The 60dp top
        // padding comes after background, so that gap is painted with the background color.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(it)
                .background(MaterialTheme.colorScheme.background)
                .padding(top = 60.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.mipmap.ic_launcher),
                contentDescription = stringResource(R.string.app_name),
                modifier = Modifier.size(80.dp)
            )
            Spacer(Modifier.height(15.dp))
            Text(
                text = stringResource(R.string.app_name),
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onBackground
            )
            // The version text is the label followed by whatever getAppVersion returns for the
            // current Context.
            Text(
                text = "版本号：${getAppVersion(context)}",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.secondary
            )
        }
    }
}
