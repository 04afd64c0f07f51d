/*
 * Three modifier extensions draw one horizontal line along a composable's bottom or top edge,
 * shortened by start and end indents. Each converts its Dp arguments to pixels once inside a
 * composed factory, using the current LocalDensity, and then draws in the draw phase against the
 * measured size. bottomBorder and topBorder draw behind the content, so opaque content can cover
 * the line, while bottomBorderForeground draws after the content.
 */
package com.neusoft.niox.ui.widget

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The start indent is always applied from the left edge and the end indent from the right, since
 * layout direction is not consulted.
 */
fun Modifier.bottomBorder(
    strokeWidth: Dp,
    color: Color,
    startIndent: Dp = 0.dp,
    endIndent: Dp = 0.dp
) = composed(
    factory = {
        val density = LocalDensity.current
        val strokeWidthPx = density.run { strokeWidth.toPx() }
        val startIndentPx = density.run { startIndent.toPx() }
        val endIndentPx = density.run { endIndent.toPx() }

        Modifier.drawBehind {
            // Size is read at draw time, so the line follows the latest measured bounds while the
            // pixel values stay fixed from composition.
            val width = size.width
            val height = size.height

            // The line's centre sits half a stroke above the bottom so the whole stroke stays
            // inside the bounds; height 48px with a 2px stroke gives y = 47, covering 46 to 48.
            drawLine(
                color = color,
                start = Offset(startIndentPx, height - strokeWidthPx / 2),
                end = Offset(width - endIndentPx, height - strokeWidthPx / 2),
                strokeWidth = strokeWidthPx
            )
        }
    }
)

fun Modifier.bottomBorderForeground(
    strokeWidth: Dp,
    color: Color,
    startIndent: Dp = 0.dp,
    endIndent: Dp = 0.dp
) = composed(
    factory = {
        val density = LocalDensity.current
        val strokeWidthPx = density.run { strokeWidth.toPx() }
        val startIndentPx = density.run { startIndent.toPx() }
        val endIndentPx = density.run { endIndent.toPx() }

        Modifier.drawWithContent{
            val width = size.width
            val height = size.height

            // Draw the content first so the border lies on top of it
            drawContent()
            drawLine(
                color = color,
                start = Offset(startIndentPx, height - strokeWidthPx / 2),
                end = Offset(width - endIndentPx, height - strokeWidthPx / 2),
                strokeWidth = strokeWidthPx
            )
        }
    }
)

fun Modifier.topBorder(
    strokeWidth: Dp,
    color: Color,
    startIndent: Dp = 0.dp,
    endIndent: Dp = 0.dp
) = composed(
    factory = {
        val density = LocalDensity.current
        val strokeWidthPx = density.run { strokeWidth.toPx() }
        val startIndentPx = density.run { startIndent.toPx() }
        val endIndentPx = density.run { endIndent.toPx() }

        Modifier.drawBehind {
            val width = size.width

            // A y of half the stroke keeps it inside the top edge; a 2px stroke covers 0 to 2.
            drawLine(
                color = color,
                start = Offset(startIndentPx, strokeWidthPx / 2),
                end = Offset(width - endIndentPx, strokeWidthPx / 2),
                strokeWidth = strokeWidthPx
            )
        }
    }
)
