/*
 * Shows a confirmation prompt inside NioxDialog. The caller owns visibility through `visible` and
 * hides the dialog in `onDismissRequest`. Content lays out the title, the message, a horizontal
 * divider and one or two buttons in a ConstraintLayout. Each button runs `onDismissRequest` before
 * its own callback, so a click both closes the dialog and reports the choice. An empty
 * `cancelText` removes the cancel button and its vertical divider.
 */
package com.neusoft.niox.ui.widget

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.neusoft.niox.ui.theme.NIOXTheme
import com.neusoft.niox.ui.widget.dialog.NioxDialog
import com.neusoft.niox.ui.widget.dialog.NioxDialogDefaults

/**
 * Only `message`, `visible`, `onDismissRequest` and `onConfirm` are required. The title and button
 * labels default to the Chinese strings shown, and both dismissal routes are enabled by default.
 */
@Composable
fun ConfirmDialog(
    message: String,
    visible: Boolean,
    onDismissRequest: () -> Unit,
    title: String = "温馨提示",
    confirmText: String = "确认",
    cancelText: String = "取消",
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    onCancel: () -> Unit = {},
    onConfirm: () -> Unit
) {

    // The dialog takes 80% of the available width, and its height follows the content.
    val modifier = Modifier
        .fillMaxWidth(0.8f)
        .wrapContentHeight()
    // The caller's back-press and outside-click flags are forwarded. The platform default width is
    // turned off so that the 0.8 fraction above sets the width.
    val dialogProperties = NioxDialogDefaults.dialogProperties(
        dismissOnBackPress = dismissOnBackPress,
        dismissOnClickOutside = dismissOnClickOutside,
        usePlatformDefaultWidth = false
    )


    // `onDismissRequest` goes both to the dialog and to Content, so back press, outside click and
    // either button all close the dialog through the same callback.
    NioxDialog(
        show = visible,
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        properties = dialogProperties
    ) {
        Content(
            message = message,
            title = title,
            confirmText = confirmText,
            cancelText = cancelText,
            onDismissRequest = onDismissRequest,
            onCancel = onCancel,
            onConfirm = onConfirm
        )
    }


}

/**
 * Content is private, but the preview calls it directly without a dialog, which is why its
 * callbacks default to no-ops.
 */
@Composable
private fun Content(
    message: String,
    title: String,
    confirmText: String,
    cancelText: String,
    onDismissRequest: () -> Unit = {},
    onCancel: () -> Unit = {},
    onConfirm: () -> Unit
) {

    // For example, passing `cancelText = ""` gives a dialog with only the confirm button and no
    // vertical divider.
    val showCancelBtn = cancelText.isNotEmpty()

    val cornerRadius = 10.dp
    // The border is transparent in light theme, so it only shows in dark theme, where it uses
    // `outlineVariant`.
    val contentColor = Color.Transparent
    val containerColor = MaterialTheme.colorScheme.background
    val modifier = Modifier
        .background(containerColor, RoundedCornerShape(cornerRadius))

    ConstraintLayout(
        modifier = modifier
            .border(
                BorderStroke(
                    1.dp,
                    if (isSystemInDarkTheme()) MaterialTheme.colorScheme.outlineVariant else contentColor
                ),
                RoundedCornerShape(cornerRadius)
            )
    ) {
        // `cancelRef` and `verticalLineRef` are only attached to composables when `showCancelBtn`
        // is true.
        val (
            titleRef, messageRef, cancelRef, confirmRef, verticalLineRef, horizontalLineRef
        ) = createRefs()

        // The constraint lambdas are remembered, and keyed on the refs they read, so the same
        // instances are reused across recompositions.
        val titleConstraint = remember<ConstrainScope.() -> Unit> {
            {
                top.linkTo(parent.top, margin = 16.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        }
        // The message sits below the title and stretches between 16dp margins on both sides, so
        // long text wraps inside the dialog.
        val messageConstraint = remember<ConstrainScope.() -> Unit>(titleRef) {
            {
                top.linkTo(titleRef.bottom)
                start.linkTo(parent.start, margin = 16.dp)
                end.linkTo(parent.end, margin = 16.dp)
                width = Dimension.fillToConstraints
            }
        }
        val horizontalLineConstraint = remember<ConstrainScope.() -> Unit>(messageRef) {
            {
                top.linkTo(messageRef.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        }
        // The cancel button spans from the left edge to the vertical line. The confirm button
        // spans from the line to the right edge, so each button gets the half on its side.
        val cancelConstraint = remember<ConstrainScope.() -> Unit>(verticalLineRef, horizontalLineRef) {
            {
                top.linkTo(horizontalLineRef.bottom)
                start.linkTo(parent.start)
                end.linkTo(verticalLineRef.start)
                width = Dimension.fillToConstraints
            }
        }
        // The vertical line is centred between the parent edges. Its height fills from below the
        // horizontal divider to the parent bottom, which lines it up with the buttons.
        val verticalLineConstraint = remember<ConstrainScope.() -> Unit>(horizontalLineRef) {
            {
                top.linkTo(horizontalLineRef.bottom)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                height = Dimension.fillToConstraints
            }
        }
        val confirmConstraint = remember<ConstrainScope.() -> Unit>(verticalLineRef, horizontalLineRef) {
            {
                top.linkTo(horizontalLineRef.bottom)
                start.linkTo(verticalLineRef.end)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }
        }

        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium.copy(
                color = MaterialTheme.colorScheme.onBackground
            ),
            modifier = Modifier.constrainAs(titleRef, titleConstraint)
        )

        // The message area is at least 80dp tall, and the text is centred vertically within it.
        // For example, a one-line message sits in the middle of the 80dp band instead of at its
        // top.
        Text(
            text = message,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .constrainAs(messageRef, messageConstraint)
                .heightIn(min = 80.dp)
                .wrapContentHeight(Alignment.CenterVertically),
            style = MaterialTheme.typography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.onBackground
            )
        )

        Divider(
            modifier = Modifier.constrainAs(
                horizontalLineRef,
                horizontalLineConstraint
            )
        )

        if (showCancelBtn) {
            // `onDismissRequest` runs before `onCancel`. The click lambda is only rebuilt when
            // either callback changes.
            TextButton(
                onClick = remember(onDismissRequest, onCancel) {
                    {
                        onDismissRequest()
                        onCancel()
                    }
                },
                modifier = Modifier.constrainAs(
                    cancelRef,
                    cancelConstraint
                )
            ) {
                Text(
                    text = cancelText,
                    style = MaterialTheme.typography.labelLarge
                )
            }
            Divider(
                modifier = Modifier
                    .constrainAs(
                        verticalLineRef,
                        verticalLineConstraint
                    )
                    .width(1.dp)
            )

        }



        // The confirm button is always shown, whether or not the cancel button is present.
        TextButton(
            onClick = remember(onDismissRequest, onConfirm) {
                {
                    onDismissRequest()
                    onConfirm()
                }
            },
            modifier = Modifier.constrainAs(
                confirmRef,
                confirmConstraint
            )
        ) {
            Text(confirmText, style = MaterialTheme.typography.labelLarge)
        }
    }
}




/**
 * The preview renders Content on a background-coloured Box rather than inside a real dialog.
 */
@Preview(showBackground = true, name = "Wan app Confirm Dialog preview")
@Composable
fun WanConfirmDialogPreview(){
    NIOXTheme(true){
        Box(Modifier.background(color = MaterialTheme.colorScheme.background)){
            // Here `onDismissRequest` and `onCancel` fall back to their no-op defaults.
            Content(
                message = "内容",
                title = "标题",
                confirmText = "确认",
                cancelText = "取消",
                onConfirm = { }
            )
        }
    }
}
