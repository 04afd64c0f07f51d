/*
 * Shows a slide-to-unlock check, inline or in a dialog, that calls a success callback once the
 * user drags a handle far enough right. DragToVerify keeps one horizontal offset in pixels. The
 * drag handler writes it, and both the grey mask and the handle read it, so the mask slides away
 * with the handle and uncovers the primary-colored layer beneath. Releasing short of the threshold
 * snaps the offset back to zero; releasing at or past it calls the success callback and then the
 * dismiss callback.
 */
package com.neusoft.niox.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import com.neusoft.niox.R
import com.neusoft.niox.ui.theme.NIOXTheme

/**
 * Renders the card with no-op callbacks so the layout can be viewed in the IDE preview.
 */
@Preview(showBackground = true, widthDp = 200, heightDp = 100)
@Composable
fun DragToVerifyPreview() {
    NIOXTheme {
        DragToVerify({}, {})
    }
}

/**
 * Wraps the card in a dialog only while show is true; when show turns false the dialog leaves
 * composition, and the remembered offset is dropped with it.
 */
@Composable
fun DragToVerifyDialog(show: Boolean, onDismissRequest: () -> Unit, onVerifySuccess: () -> Unit) {
    if (show) {
        // Tapping outside does not close the dialog, so only the back key, the close icon or a
        // successful drag reach onDismissRequest.
        Dialog(
            onDismissRequest = { onDismissRequest() },
            properties = DialogProperties(
                dismissOnClickOutside = false
            )
        ) {
            DragToVerify(onDismissRequest, onVerifySuccess)
        }
    }
}

@Composable
fun DragToVerify(onRequestDismiss: () -> Unit, onVerificationSuccess: () -> Unit) {
    // Offset of the handle and the mask in pixels; it starts at 0, and the drag handler keeps it
    // from going below 0.
    val offsetX = remember {
        mutableFloatStateOf(0f)
    }
    // Pixels per dp, used to turn the pixel offset into dp for the offset modifiers.
    val density = LocalDensity.current.density
    // Card width is 85 percent of the screen width in dp; on a 400dp screen that is 340dp.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp * 0.85f
    val dragButtonSize = 43.dp
    // Drag distance needed to succeed is the card width minus two handle sizes and two 38dp
    // margins, e.g. 340 - 86 - 76 = 178dp, which the gesture code converts to pixels.
    val draggableRect = screenWidthDp - dragButtonSize * 2f - 38.dp * 2f

    // We will use a Box to place the content on top of each other
    Box(
        modifier = Modifier
            .width(screenWidthDp)
            .height(156.dp)
            .background(MaterialTheme.colorScheme.background, shape = RoundedCornerShape(10.dp))
    ) {
        // The close icon calls only the dismiss callback, never the success one.
        Icon(
            imageVector = Icons.Rounded.Close,
            contentDescription = "close",
            modifier = Modifier
                .padding(top = 16.dp, end = 16.dp)
                .size(24.dp)
                .align(Alignment.TopEnd)
                .clickable { onRequestDismiss() })

        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            Text(
                text = "解锁发送手机验证码",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium
            )
            // The track is inset by the handle size on both sides, so it is 254dp wide on a 340dp
            // card; clipping hides the part of the mask pushed past its right edge.
            Box(
                modifier = Modifier
                    .height(40.dp)
                    .fillMaxWidth()
                    .padding(horizontal = dragButtonSize)
                    .clip(RoundedCornerShape(4.dp))
                    .clipToBounds()
            ) {
                // 底色层 - 被遮罩层移开的部分会露出来
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            MaterialTheme.colorScheme.primary,
                            shape = RoundedCornerShape(4.dp)
                        )
                )

                // 遮罩层 - 随着滑动向右平移，露出底色层
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .offset(x = (offsetX.floatValue / density).dp) // 这里添加了x偏移实现从左到右的效果
                        .background(
                            MaterialTheme.colorScheme.surfaceContainerHighest,
                            shape = RoundedCornerShape(4.dp)
                        )
                )

                // 添加文本，居中显示，在两个底层之上
                Text(
                    text = "向右滑动验证",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .zIndex(2f),
                    color = MaterialTheme.colorScheme.onPrimary
                )

                // 拖动按钮图层，在顶层
                val dragObserver = remember<suspend PointerInputScope.() -> Unit>(
                    draggableRect,
                    onVerificationSuccess,
                    onRequestDismiss
                ) {
                    {
                        // Each drag step moves the offset only while it is between 0 and the
                        // threshold. Once it reaches the threshold, later steps are ignored, so
                        // the offset ends at most one step past it.
                        detectHorizontalDragGestures(
                            onDragEnd = {
                                if (offsetX.floatValue < draggableRect.toPx()) {
                                    // Released short of the threshold, so the handle and mask snap
                                    // back to the start.
                                    offsetX.floatValue = 0f
                                } else {
                                    // The success callback runs before dismiss, and the offset
                                    // stays at its end position.
                                    onVerificationSuccess()
                                    onRequestDismiss()
                                }
                            },
                            onDragCancel = {
                                // 当拖动被取消且没有达到成功阈值时才重置
                                if (offsetX.floatValue < draggableRect.toPx()) {
                                    // A cancel after the threshold was reached keeps the offset
                                    // where it is and does not call the success callback.
                                    offsetX.floatValue = 0f
                                }
                            }
                        ) { pointerInputChange, dragAmount ->
                            if (offsetX.floatValue < 0 || offsetX.floatValue >= draggableRect.toPx()) {
                                // skip
                            } else {
                                // Held at the start, so a first move to the left does not stop the drag.
                                offsetX.floatValue = (offsetX.floatValue + dragAmount).coerceAtLeast(0f)
                            }
                            // Consumes every move event so that no other pointer input handles the
                            // same drag.
                            pointerInputChange.consume()
                        }
                    }
                }

                // The handle sits at the track's left edge and shifts by the same dp offset as the
                // mask; zIndex 3 keeps it above the text at 2.
                val finalModifier = Modifier
                    .zIndex(3f)
                    .offset(x = (offsetX.floatValue / density).dp)
                    .padding(1.dp)
                    .background(MaterialTheme.colorScheme.background, shape = RoundedCornerShape(4.dp))
                    .padding(10.dp)
                    .align(Alignment.CenterStart)
                // pointerInput is keyed on Unit, so the handler that starts first keeps running
                // across recompositions even if dragObserver is rebuilt.
                Image(
                    painter = painterResource(id = R.drawable.ic_next),
                    contentDescription = "滑动验证",
                    modifier = finalModifier.pointerInput(Unit, dragObserver),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.secondary)
                )
            }
        }
    }
}
