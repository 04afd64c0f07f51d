/*
 * Builds the agreement consent line for login: a sentence that lists each agreement title as a
 * highlighted link, where tapping a title opens that agreement's page in WebAct. Each link span
 * carries an annotation tag built from messageId and bizId, and the click handler rebuilds the
 * same tag to find which agreement was tapped. AgreementContent is a separate dialog that renders
 * an agreement's HTML body in a scrollable box with a confirm button. AgreementEntry places it
 * below the text and drives it from its own state, and DialogPreview shows it on its own.
 */
package com.neusoft.niox.presentation.account.login

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.core.text.HtmlCompat
import com.neusoft.niox.model.resp.NoticeMessage
import com.neusoft.niox.presentation.web.WebAct
import com.neusoft.niox.ui.theme.NIOXTheme

/**
 * 隐私协议提示浮窗
 **/
@Composable
fun AgreementEntry(agreements: List<NoticeMessage>) {
    val context = LocalContext.current
    var showDialog by remember { mutableStateOf(false) }
    // Holds the last tapped agreement and starts as a default NoticeMessage; the title and content
    // reads below fall back to empty strings when null.
    var dialogContent by remember { mutableStateOf(NoticeMessage()) }
    val linkStyle = SpanStyle(color = MaterialTheme.colorScheme.primary)
    val content = buildAnnotatedString {
        withStyle(style = SpanStyle(MaterialTheme.colorScheme.onBackground)) {
            append("我已阅读并同意")
        }

        // Each title is wrapped in 《》 inside an annotation whose tag is "messageId_bizId" and
        // whose value is the content, so two agreements give "我已阅读并同意《A》、《B》". If two agreements
        // share both ids, their tags match and the lookup below always returns the first one.
        agreements.forEach {
            pushStringAnnotation(
                tag = "${it.messageId}_${it.bizId}",
                annotation = it.content ?: ""
            )
            withStyle(style = linkStyle) {
                append("《${it.title}》")
            }
            // Closes the annotation so the separator and the next title fall outside it.
            pop()
            // A 、 separator follows each title except one that is equal to the last item.
            if (it != agreements.last()) {
                append("、")
            }
        }
    }
    // getStringAnnotations(offset, offset) returns only annotations covering the tapped character.
    // Taps on the lead-in text or on a separator give an empty tag and do nothing.
    ClickableText(
        text = content,
        style = MaterialTheme.typography.bodyMedium,
        onClick = { offset ->
            val annotationTag = content.getStringAnnotations(offset, offset)
                .firstOrNull()?.tag.orEmpty()
            if (annotationTag.isNotEmpty()) {
                // Finds the agreement by rebuilding the same tag format; if nothing matches, the
                // click is ignored.
                val item = agreements.firstOrNull {
                    annotationTag == "${it.messageId}_${it.bizId}"
                } ?: return@ClickableText
                dialogContent = item
                val intent = Intent(context, WebAct::class.java)
                // The agreement content holds the page address, possibly wrapped in HTML tags
                intent.putExtra("path", (dialogContent.content ?: "").replace("<[^>]+>".toRegex(), "").trim())
                intent.putExtra("title", dialogContent.title ?: "")
                context.startActivity(intent)
            }
        }
    )
    // Shown only while showDialog is true, with the title and content of the last tapped
    // agreement; dismissing it resets the flag.
    AgreementContent(
        show = showDialog,
        title = dialogContent.title ?: "",
        dialogContent.content ?: "",
        onDismissRequest = { showDialog = false }
    )
}


/**
 * 预览
 * */
@Preview
@Composable
fun DialogPreview() {
    // The app theme is needed so the dialog's colorScheme and typography resolve to app values in
    // the preview.
    NIOXTheme {
        AgreementContent(
            true,
            "测试",
            "内容测试",
            {}
        )
    }
}

@Composable
fun AgreementContent(
    show: Boolean,
    title: String,
    content: String,
    onDismissRequest: () -> Unit
) {
    // When show is false, nothing is composed and the HTML is not parsed.
    if (show) {
        val text = buildAnnotatedString {
            // fromHtml in legacy mode turns the HTML into displayable text before it is appended
            // to the builder.
            append(HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY))
        }
        AlertDialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(
                usePlatformDefaultWidth = true
            ),
        ) {
            // The box is held between 300 and 500 dp tall, so short content still gets a full-size
            // dialog.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .heightIn(min = 300.dp, max = 500.dp)
                    .background(MaterialTheme.colorScheme.background, shape = RoundedCornerShape(10.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(modifier = Modifier.height(15.dp))
                // weight(1f) gives the body the space left between the title and the button, and
                // verticalScroll lets long text scroll inside that space.
                Text(
                    text = text,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 16.dp, vertical = 0.dp)
                        .verticalScroll(rememberScrollState()),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(10.dp))
                // The confirm button only calls onDismissRequest; there is no separate accept
                // callback.
                TextButton(
                    onClick = onDismissRequest,
                    modifier = Modifier.width(200.dp)
                ) {
                    Text(text = "确定")
                }
            }
        }
    }
}
