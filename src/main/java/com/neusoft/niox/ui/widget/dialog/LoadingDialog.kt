/*
 * Shows a modal loading overlay driven by a view model. LoadingDialog collects the view model's
 * loadingContent flow and opens a NioxDialog whenever the collected text is non-null, so null
 * means hidden and any string, even an empty one, means shown. The dialog is transparent with no
 * dim behind it, and its body is LoadingContent, a dark rounded pill with a white spinner and an
 * optional label. A back press calls hide on the view model's loading.
 */
package com.neusoft.niox.ui.widget.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import com.neusoft.niox.base.BaseViewModel
import com.neusoft.niox.base.hide
import com.neusoft.niox.ui.theme.NIOXTheme

@Composable
fun LoadingDialog(viewModel: BaseViewModel) {
    // The initial value is null until the flow emits, so the dialog stays closed until then.
    val loadingText by viewModel.loadingContent.collectAsState(null)
    NioxDialog(
        show = loadingText != null,
        onDismissRequest = { viewModel.loading.hide() },
        properties = NioxDialogDefaults.dialogProperties(usePlatformDefaultWidth = false),
        transparentBackground = true
    ) {
        val view = LocalView.current
        // Remove the dim behind the dialog window
        ((view.parent as DialogWindowProvider?)?.window?.setDimAmount(0f))

        // orEmpty is needed only for the type, because the delegated value cannot be smart-cast.
        // An empty string gives the spinner alone.
        LoadingContent(loadingText.orEmpty())
    }
}

@Composable
internal fun LoadingContent(text: String) {
    // Alpha 0x75 is 117 of 255, about 46% black. Equal min and max in heightIn pin the pill at
    // 80dp tall, while the width follows the content.
    val modifier = Modifier
        .wrapContentWidth()
        .background(Color(0x75000000), shape = RoundedCornerShape(10.dp))
        .heightIn(80.dp, 80.dp)
        .padding(horizontal = 20.dp, vertical = 10.dp)

    Row(
        modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CircularProgressIndicator(
            strokeCap = StrokeCap.Round,
            color = Color.White
        )
        // For empty text the spacer and label are skipped, so the spinner stays centred alone.
        if (text.isNotEmpty()) {
            Spacer(Modifier.width(8.dp))
            Text(text, color = Color.White)
        }
    }
}

@AdaptDensityComposePreview
@Composable
fun LoadingPreview() {
    NIOXTheme {

    }
}
