/*
 * Shows a consent card, and until the user agrees, it stays over whatever screen was drawn before
 * it. AppProtocolOverlay decides whether to show the card by comparing the "agree" entry in the
 * "protocol" preferences with "true_" plus the current version code. AppProtocol writes that same
 * value when the user taps 同意 and then calls its onAgree callback, which hides the overlay.
 * AgreementText turns the view model's agreement list into tappable titles, and each title opens
 * WebAct with that agreement's content.
 */
package com.neusoft.niox.presentation

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import com.neusoft.niox.model.resp.NoticeMessage
import com.neusoft.niox.presentation.web.WebAct

/**
 * Lays out the card as a title, a scrollable notice, the agreement links, a horizontal divider and
 * two buttons split by a vertical divider. Tapping 不同意 finishes the activity, and tapping 同意 saves
 * consent before calling onAgree.
 */
@Suppress("SpellCheckingInspection")
@Composable
fun AppProtocol(vm: AppProtocolVM = hiltViewModel(), onAgree: () -> Unit) {
    val context = LocalContext.current
    // The list starts empty, so the card shows only the leading text until the view model's flow
    // emits agreements.
    val agreements by vm.agreements.collectAsState(initial = listOf())
    var protolEnabled by remember { mutableStateOf(false) }
    ConstraintLayout(
        Modifier
            .wrapContentHeight()
            .background(
                MaterialTheme.colorScheme.background,
                RoundedCornerShape(10.dp)
            )
            .border(
                BorderStroke(
                    1.dp,
                    if (isSystemInDarkTheme()) MaterialTheme.colorScheme.outlineVariant else Color.Transparent
                ),
                RoundedCornerShape(10.dp)
            )
    ) {
        // Each reference is bound to one child below, and constraints may point to children
        // declared later, such as protocol pointing to horizontalLine.
        val (title, message, protocol, cancel, confirm, verticalLine, horizontalLine) = createRefs()
        Text(
            text = "用户协议和隐私政策",
            style = MaterialTheme.typography.titleMedium.copy(color = MaterialTheme.colorScheme.onBackground),
            modifier = Modifier.constrainAs(title) {
                linkTo(parent.start, parent.end)
                top.linkTo(parent.top, 14.dp)
            })
        Column(Modifier
            .verticalScroll(rememberScrollState())
            .constrainAs(message) {
                // The 16 dp margins on both sides, together with fillToConstraints, make the text
                // wrap inside the card instead of sizing to its own width.
                linkTo(parent.start, parent.end, 16.dp, 16.dp)
                top.linkTo(title.bottom, 8.dp)
                width = Dimension.fillToConstraints
            }
            .heightIn(min = 80.dp, max = 350.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Text(
                text = "感谢您使用掌上医院系统，为了让您更加放心的使用掌上医院系统，请您务必仔细阅读、充分理解协议中的条款内容后再点击同意，以便您能更好地行使个人权利及保护个人信息。我们可能向您申请以下权限允许访问您设备信息用于为您提供临床信息推送、账号安全风控等允许访问您麦克风权限用于为您提供在线诊疗、随访、发送语音等服务。允许访问您相机权限用于为您进行扫码、拍摄、在线诊疗等功能经您授权的人脸识别场景用于您的身份认证使用互联网电子服务时拍摄并上传照片。",
                style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onBackground),
                textAlign = TextAlign.Start,
                softWrap = true
            )
        }
        // The links sit between the notice and the divider, so their height is whatever is left
        // between those two anchors.
        AgreementText(modifier = Modifier.constrainAs(protocol) {
            linkTo(parent.start, parent.end, 16.dp, 16.dp)
            top.linkTo(message.bottom, 10.dp)
            bottom.linkTo(horizontalLine.top, 8.dp)
            width = Dimension.fillToConstraints
        }, agreements)
        HorizontalDivider(Modifier.constrainAs(horizontalLine) {
            linkTo(parent.start, parent.end)
            bottom.linkTo(confirm.top)
        })
        TextButton(onClick = {
            // Declining closes the app
            (context as MainActivity).finish()
        }, modifier = Modifier.constrainAs(cancel) {
            // The cancel button stretches from the card's left edge to the vertical divider, and
            // the confirm button mirrors it on the right, so the two share the bottom row equally.
            linkTo(parent.start, verticalLine.start)
            bottom.linkTo(parent.bottom)
            width = Dimension.fillToConstraints
        }) {
            Text("不同意")
        }
        VerticalDivider(Modifier
            .width(1.dp)
            .constrainAs(verticalLine) {
                // Centres the divider horizontally in the card and stretches it from the
                // horizontal divider down to the bottom edge, which is the height of the button
                // row.
                linkTo(parent.start, horizontalLine.bottom, parent.end, parent.bottom)
                bottom.linkTo(parent.bottom)
                height = Dimension.fillToConstraints
            }, 1.dp)
        TextButton(onClick = {
            // Remember the agreement for the current app version
            val sharedPreferences =
                context.getSharedPreferences("protocol", Context.MODE_PRIVATE)
            val agreeValue = "true_${getAppVersionCode(context)}"
            val editor =
                sharedPreferences.edit()
            editor.putString("agree", agreeValue)
            editor.apply()
            onAgree()
        }, modifier = Modifier.constrainAs(confirm) {
            // Starts at the right side of the divider, so the confirm button takes the right half
            // of the bottom row.
            linkTo(verticalLine.end, parent.end)
            bottom.linkTo(parent.bottom)
            width = Dimension.fillToConstraints
        }) {
            Text("同意")
        }
    }
}

/**
 * Shows AppProtocol over the screen drawn before it until the user agrees for the current version
 * code. It stays in the activity's window (no Dialog), where 不同意 finds MainActivity as its context.
 */
@Composable
fun AppProtocolOverlay() {
    val context = LocalContext.current
    // Computed once per composition lifetime. If the stored value was "true_12" and the version
    // code is now 13, the strings differ and the card shows again, so consent is asked once per
    // version code.
    var show by remember {
        mutableStateOf(
            context.getSharedPreferences("protocol", Context.MODE_PRIVATE)
                .getString("agree", "") != "true_${getAppVersionCode(context)}"
        )
    }
    if (show) {
        // The scrim takes the touches meant for the screen under it.
        Box(
            Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)).pointerInput(Unit) {},
            contentAlignment = Alignment.Center
        ) {
            // fillMaxWidth(0.9f) sets both the minimum and maximum width, and
            // propagateMinConstraints passes that width down to the card. On a 400 dp wide screen,
            // the card is exactly 360 dp.
            Box(Modifier.fillMaxWidth(0.9f), propagateMinConstraints = true) {
                AppProtocol { show = false }
            }
        }
    }
}

/**
 * Renders "我已阅读并同意" followed by each agreement title in 《》. A tap on a title opens that agreement
 * in WebAct, and a tap on the leading text or a separator does nothing.
 */
@Composable
fun AgreementText(modifier: Modifier, agreements: List<NoticeMessage>) {
    val context = LocalContext.current

    // Styles for the agreement titles and the leading text
    val primaryColorStyle = SpanStyle(color = MaterialTheme.colorScheme.primary)
    val onBackgroundStyle = SpanStyle(color = MaterialTheme.colorScheme.onBackground)

    // Text with one click tag per agreement
    val annotatedText = buildAnnotatedString {
        withStyle(onBackgroundStyle) {
            append("我已阅读并同意")
        }

        // Each title is tagged with messageId and bizId joined by "_". If two agreements share
        // both values, a tap on either title opens the first one in the list.
        agreements.forEachIndexed { _, e ->
            val tag = "${e.messageId}_${e.bizId}"

            // The annotation covers only the bracketed title appended before pop(), so only the
            // title is tappable and the separator is not.
            pushStringAnnotation(tag, e.content.orEmpty())
            withStyle(primaryColorStyle) {
                append("《${e.title}》")
            }
            pop()

            // Separator between agreements
            if (e != agreements.last()) {
                append("、")
            }
        }
    }

    val textStyle = MaterialTheme.typography.bodyMedium

    ClickableText(
        text = annotatedText,
        modifier = modifier,
        style = textStyle
    ) { offset ->
        val annotation = annotatedText.getStringAnnotations(offset, offset).firstOrNull()
        // The offset matches an annotation only inside a title's range. Anywhere else, the list is
        // empty and the tag falls back to "".
        val tag = annotation?.tag.orEmpty()

        if (tag.isNotEmpty()) {
            // The click handler looks up the agreement from the tag rather than using the
            // annotation's stored content. If the list has changed and no agreement matches, the
            // tap is ignored.
            val agreement = agreements.firstOrNull {
                "${it.messageId}_${it.bizId}" == tag
            } ?: return@ClickableText

            // Open the agreement content with HTML tags stripped
            context.startActivity(Intent(context, WebAct::class.java).apply {
                // The regex removes anything from "<" to the next ">", so content "<p>abc</p>"
                // becomes "abc" before it is sent as the path extra.
                putExtra("path", agreement.content.orEmpty().replace(Regex("<[^>]+>"), "").trim())
                putExtra("title", agreement.title.orEmpty())
            })
        }
    }
}
