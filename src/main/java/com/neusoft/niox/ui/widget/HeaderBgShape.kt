/*
 * Draws a header background filled with the theme's primary colour, whose bottom edge is a
 * downward cubic curve; its size comes entirely from the modifier passed in.
 */
package com.neusoft.niox.ui.widget

import androidx.compose.foundation.Canvas
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.tooling.preview.Preview
import com.neusoft.niox.ui.theme.NIOXTheme

@Preview
@Composable
fun PreviewHeadShape() {
    NIOXTheme {
        HeaderBgShape()
    }
}

/**
 * 首页：顶部背景
 */
@Composable
fun HeaderBgShape(modifier: Modifier = Modifier) {
    val primaryColor = MaterialTheme.colorScheme.primary
    Canvas(modifier = modifier) {
        val path = Path()
        path.moveTo(0f, 0f)
        path.lineTo(0f, size.height * 0.7f)

        // On 400×200 the curve runs from (0,140) to (400,140) and dips deepest near (207,167),
        // never reaching the full height.
        path.cubicTo(
            0f,
            size.height * 0.7f,
            size.width / 2f,
            size.height,
            size.width,
            size.height * 0.7f
        )
        path.lineTo(size.width, 0f)
        path.close()
        drawPath(path, primaryColor)
    }
}
