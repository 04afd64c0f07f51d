/*
 * Builds a Compose painter for a barcode or QR code drawn in the theme's onBackground and
 * background colours. The bitmap is held in state keyed on the content, so new content resets the
 * state to null. That null value re-keys a LaunchedEffect, which encodes the text with ZXing on
 * the IO dispatcher and writes the finished bitmap back into the state. Until a bitmap exists, the
 * painter wraps a transparent placeholder of the requested size.
 */
package com.neusoft.niox.ui.widget.qrcode

import android.graphics.Bitmap
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 获取二维码图片
 */
@Composable
fun rememberQrCodeBitmapPainter(
    //内容
    content: String,
    //编码类型
    format: BarcodeFormat = BarcodeFormat.QR_CODE,
    //图片大小
    size: Dp = 150.dp,
    //留白间距
    padding: Dp = 0.dp,
): BitmapPainter {
    val density = LocalDensity.current
    // Sizes are turned into pixels, so for example 150.dp at density 2.0 gives a 300 px matrix
    // request.
    val sizePx = with(density) { size.roundToPx() }
    val paddingPx = with(density) { padding.roundToPx() }

    //二维码图片
    val bitmapState = remember(content) {
        mutableStateOf<Bitmap?>(null)
    }
    val dark = MaterialTheme.colorScheme.onBackground
    val light = MaterialTheme.colorScheme.background

    // The effect is keyed on the bitmap itself. Storing the finished bitmap restarts it, and the
    // null check then stops it from encoding again.
    LaunchedEffect(bitmapState.value) {
        if (bitmapState.value == null && content.isNotEmpty()) {
            launch(Dispatchers.IO) {
                val writer = if (format == BarcodeFormat.QR_CODE) QRCodeWriter() else MultiFormatWriter()
                val hints = mutableMapOf<EncodeHintType, Any?>()
                hints[EncodeHintType.MARGIN] = paddingPx

                // If encoding throws WriterException the matrix is null. The loop then paints
                // every pixel in the light colour, giving a blank sizePx square.
                val bitmatrix = try {
                    writer.encode(content, format, sizePx, sizePx, hints)
                } catch (e: WriterException) {
                    null
                }

                val w = bitmatrix?.width ?: sizePx
                val h = bitmatrix?.height ?: sizePx
                val bitmap = Bitmap.createBitmap(bitmatrix?.width ?: sizePx, bitmatrix?.height ?: sizePx, Bitmap.Config.ARGB_8888)
                // The outer variable runs across the width and is passed as setPixel's x
                // coordinate, and the inner one runs down the height as its y.
                for (y in 0 until w) {
                    for (x in 0 until h) {
                        bitmap.setPixel(y, x,
                            (if (bitmatrix?.get(y, x) == true) dark else light).toArgb()
                        )
                    }
                }
                // Writing the state from the IO coroutine triggers recomposition, which builds a
                // new painter from this bitmap.
                bitmapState.value = bitmap
            }
        }
    }
    val bitmapPainter = remember(bitmapState.value) {
        // The placeholder is also what is returned for empty content, because the effect never
        // encodes an empty string.
        val imageBitmap = bitmapState.value ?: Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888).apply {
            eraseColor(android.graphics.Color.TRANSPARENT)
        }
        BitmapPainter(imageBitmap.asImageBitmap())
    }
    return bitmapPainter
}
