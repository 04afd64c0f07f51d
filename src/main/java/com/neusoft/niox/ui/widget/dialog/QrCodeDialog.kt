/*
 * Shows a patient's name, a CODABAR barcode and a QR code, both made from the same card string,
 * and then the card string as text. QrCodeDialog passes visibility and dismissal straight to
 * NioxDialog, so the caller decides when it shows and hides. QrCodeContent keeps the chosen QR
 * size in remembered state. Three buttons set that size, and the QR image animates toward it. A
 * button is disabled while its size is the current one.
 */
package com.neusoft.niox.ui.widget.dialog

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.google.zxing.BarcodeFormat
import com.neusoft.niox.ui.theme.NIOXTheme
import com.neusoft.niox.ui.widget.qrcode.rememberQrCodeBitmapPainter

/**
 * Preview renders only the theme wrapper, with no dialog content inside.
 */
@ThemePreviews
@Composable
fun QrCodeDialogPreview() {
    NIOXTheme {
    }
}

/**
 * @param visible true 展示
 * @param name 患者信息
 * @param cardNo 提交过来的字符串
 * @param onDismissRequest dismiss操作
 * */
@Composable
fun QrCodeDialog(
    visible: Boolean,
    name: String,
    cardNo: String,
    onDismissRequest: () -> Unit,
) {

    // visible is passed through unchanged, so closing the dialog depends on the caller updating it
    // from onDismissRequest; outside taps are also enabled as a dismissal trigger.
    NioxDialog(
        show = visible,
        onDismissRequest = onDismissRequest,
        properties = NioxDialogDefaults.dialogProperties(
            dismissOnClickOutside = true,
        )
    ) {
        QrCodeContent(name, cardNo)
    }
}

@Composable
private fun QrCodeContent(name: String, cardNo: String) {
    // Starts at 200.dp, the same value as the "中" button, so that button opens disabled. remember
    // keeps the choice across recompositions, but it resets when the content leaves composition.
    var size by remember { mutableStateOf(200.dp) }
    // Animates the QR code between sizes instead of jumping; the value is a Dp.
    val animatedSize by animateDpAsState(targetValue = size, label = "size")
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                color = MaterialTheme.colorScheme.background,
                shape = RoundedCornerShape(10.dp)
            )
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = name,
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.titleLarge
        )
        Spacer(modifier = Modifier.height(20.dp))
        // FillBounds stretches the barcode to the full width and a fixed 120dp height, so its
        // aspect ratio is not kept.
        Image(
            painter = rememberQrCodeBitmapPainter(cardNo, BarcodeFormat.CODABAR),
            contentDescription = "BarCode",
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp),
            contentScale = ContentScale.FillBounds
        )
        Spacer(modifier = Modifier.height(20.dp))
        // Stays square at animatedSize; tapping "大" moves the target from 200.dp to 250.dp, and
        // the image grows over the animation frames.
        Image(
            painter = rememberQrCodeBitmapPainter(cardNo),
            contentDescription = "Qrcode",
            modifier = Modifier
                .size(animatedSize),
            contentScale = ContentScale.FillBounds
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = "就诊码：$cardNo",
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyLarge
        )
        // Buttons run from small to large; each lambda writes its own size into the shared state
        // that drives animatedSize.
        Row (horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
            ChangeSizeBtn("小", 150.dp, size) {
                size = 150.dp
            }
            ChangeSizeBtn("中", 200.dp, size) {
                size = 200.dp
            }
            ChangeSizeBtn("大", 250.dp, size) {
                size = 250.dp
            }
        }
    }
}

@Composable
private fun ChangeSizeBtn(title: String, width: Dp, currentSize: Dp, onClick: () -> Unit) {
    // The enabled check compares the button's target with the current size: at 150.dp, "小" is
    // disabled while "中" and "大" stay enabled.
    TextButton(onClick = onClick, enabled = (width != currentSize)) {
        Text(text = title, style = MaterialTheme.typography.bodyLarge)
    }
}
