/*
 * Shows an image that Coil's AsyncImage loads into a centered Box, drawing a progress indicator
 * over it while loading and a fallback image when loading fails. A listener copies each painter
 * state into a remembered Compose state and also passes it on to the caller's onState. That copied
 * state decides, on recomposition, which overlay is drawn. The corner radius clips both the loaded
 * image and the default error background.
 */
package com.neusoft.niox.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import com.neusoft.niox.R

/**
 * 图片加载组件
 * 通过 AsyncImage 加载 model，加载中显示进度条，失败时显示占位图
 */


@Composable
fun NioxImage(
    model: Any?,
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 0.dp,
    desc: String? = null,
    fillMode: ContentScale = ContentScale.Crop,
    onState: (AsyncImagePainter.State) -> Unit = {},
    placeHolderResId: Int? = null,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality
) {
    // Starts as Empty, so no overlay shows until the painter reports a state. It is remembered but
    // not saved, so after recreation it starts from Empty again.
    val state = remember { mutableStateOf<AsyncImagePainter.State>(AsyncImagePainter.State.Empty) }
    // Keyed on model: a new model loads in place of the old one, and the current one is restored
    // after recreation. The model must be a type that saved state can store.
    val modelState = rememberSaveable(model) {
        mutableStateOf(model)
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Remembered per onState, so AsyncImage gets the same lambda instance as long as the
        // caller's callback does not change. Writing state.value triggers the recomposition that
        // picks the overlay below.
        val onStateListener = remember(onState) {
            { it: AsyncImagePainter.State ->
                state.value = it
                onState(it)
            }
        }
        // Emitted first in the Box, so any overlay drawn below it appears on top of the image.
        AsyncImage(
            model = modelState.value,
            contentDescription = desc,
            onState = onStateListener,
            // The caller's modifier sizes and decorates the box; the image just fills it.
            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(cornerRadius)),
            contentScale = fillMode,
            filterQuality = filterQuality,
            colorFilter = colorFilter
        )
        // Success and Empty fall into the else branch and add nothing, which leaves only the
        // image.
        when (val currentState = state.value) {
            is AsyncImagePainter.State.Loading -> CircularProgressIndicator(
                color = MaterialTheme.colorScheme.primary
            )

            is AsyncImagePainter.State.Error -> {
                // Prints the load failure's throwable to standard error before the fallback is
                // drawn.
                currentState.result.throwable.printStackTrace()
                // With no caller resource, the built-in drawable sits centered on a surfaceVariant
                // background rounded like the image. Otherwise the caller's drawable fills the
                // whole box.
                if (placeHolderResId == null) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                MaterialTheme.colorScheme.surfaceVariant,
                                shape = RoundedCornerShape(cornerRadius)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_placeholder),
                            contentDescription = "error"
                        )

                    }
                } else {
                    Image(
                        painter = painterResource(id = placeHolderResId),
                        contentDescription = "error",
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }

            else -> {}
        }
    }

}
