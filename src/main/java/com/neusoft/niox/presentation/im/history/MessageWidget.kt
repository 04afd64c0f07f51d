/*
 * Compose pieces for chat history: avatars, bubbles and per-type message content. Text, audio and
 * custom-question content each wrap their bubble in DirectionMessageContainer and then
 * MessageBubble. MessageBubble picks its corner shape and colour from message.isSelf. Image
 * content skips the bubble and draws a fixed-size image instead. CustomContent dispatches on
 * customData.customType, and AudioIcon cycles frames while the message's playingAudio flag is set.
 */
package com.neusoft.niox.presentation.im.history

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.neusoft.niox.R
import com.neusoft.niox.model.resp.RoomChatDto
import com.neusoft.niox.presentation.global.globalStateValue
import com.neusoft.niox.ui.widget.NioxImage
import com.neusoft.niox.utils.logE
import com.neusoft.niox.utils.ext.calculateAgeInt
import com.neusoft.niox.utils.ext.formatGender
import com.neusoft.niox.utils.ext.formatHeadWithAge

@Composable
fun MessageAvatar(
    avatarUrl: String = "",
    isSelf: Boolean = false
) {
    val globalState = globalStateValue
    // For the user's own avatar, the placeholder drawable comes from the current patient's age and
    // gender. A null bornDate or gender is passed on as an empty string, and the result is used as
    // a resource id.
    val avatarRes = if (isSelf) {
        val age = (globalState.curPatient.bornDate ?: "").calculateAgeInt()
        val sex = (globalState.curPatient.gender ?: "").formatGender()
        age.formatHeadWithAge(sex)
    } else {
        R.drawable.ic_doctor
    }

    // Both the URL and the placeholder resource go to NioxImage. The URL defaults to an empty
    // string.
    NioxImage(
        avatarUrl,
        Modifier.size(40.dp),
        placeHolderResId = avatarRes
    )
}

/******************* 内容 ******************/
@Composable
fun MessageBubble(
    message: RoomChatDto,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    val isSelf = message.isSelf
    // Own messages get a 2 dp top-end corner and other messages a 2 dp top-start corner, so the
    // pointed corner sits on the sender's side.
    val shape = if (isSelf) {
        RoundedCornerShape(topStart = 10.dp, topEnd = 2.dp, bottomEnd = 10.dp, bottomStart = 10.dp)
    } else {
        RoundedCornerShape(topStart = 2.dp, topEnd = 10.dp, bottomEnd = 10.dp, bottomStart = 10.dp)
    }
    // Background and clickable come before padding, so both the fill and the tap area cover the
    // 12×10 dp padding. The 40 dp minimum height equals the avatar size.
    val modifier = Modifier
        .heightIn(min = 40.dp)
        .background(
            if (message.isSelf) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
            shape
        )
        .clickable { onClick?.invoke() }
        .padding(horizontal = 12.dp, vertical = 10.dp)

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}

@Composable
fun TextContent(
    message: RoomChatDto = RoomChatDto()
) {
    DirectionMessageContainer(message) {
        MessageBubble(message) {
            TextContentBubble(message)
        }
    }
}

@Composable
fun ImageContent(
    message: RoomChatDto = RoomChatDto(),
    onClick: () -> Unit = {}
) {
    DirectionMessageContainer(message) {
        // Only the first entry of imageList is shown. A null list, entry or URL ends up as an
        // empty string passed to NioxImage.
        val info = message.contentData.imageList?.firstOrNull()
        val url = info?.imageUrl ?: ""
        logE("ImageContent", "url:$url")
        NioxImage(
            url, Modifier
                .width(180.dp)
                .height(220.dp)
                .clickable {
                    onClick()
                }, cornerRadius = 8.dp
        )
    }
}

@Composable
fun AudioIcon(
    isPlaying: Boolean,
    modifier: Modifier = Modifier
) {
    // Index 0 (animation_3) is the frame shown when the message is not playing, so the list order
    // matters.
    val imgs = listOf(
        painterResource(R.drawable.ic_play_voice_animation_3),
        painterResource(R.drawable.ic_play_voice_animation_1),
        painterResource(R.drawable.ic_play_voice_animation_2)
    )
    val infiniteTransition = rememberInfiniteTransition(label = "audio icon")
    // Animates an integer from 0 to imgs.size - 1 = 2 linearly over 500 ms and restarts each
    // cycle. The selected frame therefore steps through indices 0, 1, 2 and jumps back to 0.
    val value by infiniteTransition.animateValue(
        initialValue = 0,
        targetValue = imgs.size - 1,
        typeConverter = Int.Companion.VectorConverter,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "audio icon"
    )
    // The transition keeps running even when not playing. isPlaying only decides whether the
    // animated index or the fixed index 0 picks the painter.
    Image(
        painter = imgs[if (isPlaying) value else 0],
        contentDescription = "Animated Image",
        modifier = modifier,
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
    )
}

@Composable
fun AudioContent(
    message: RoomChatDto = RoomChatDto(),
    onClick: () -> Unit
) {
    DirectionMessageContainer(message) {
        MessageBubble(message, onClick) {
            AudioContentBubble(message)
        }
    }
}

@Composable
fun VideoContent() {

}

@Composable
fun CustomContent(
    message: RoomChatDto = RoomChatDto(),
) {
    val customData = message.contentData.customData
    // Type "4032" goes to the question bubble, and "4000" and "2012" become a centred grey notice
    // built from customPatientContent. Any other customType renders nothing.
    val isCustomQuestion = listOf("4032").contains(customData.customType)
    if (isCustomQuestion) {
        CustomQuestionContent(message)
    } else if (customData.customType == "4000" || customData.customType == "2012") {
        CenterMessageContainer {
            // A null customPatientContent shows an empty notice pill rather than skipping it.
            Text(
                customData.customPatientContent ?: "",
                modifier = Modifier
                    .padding(vertical = 5.dp)
                    .background(
                        MaterialTheme.colorScheme.surfaceVariant,
                        RoundedCornerShape(4.dp)
                    )
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                style = MaterialTheme.typography.bodySmall.copy(
                    color = MaterialTheme.colorScheme.secondary
                )
            )
        }
    }
}

@Composable
fun CustomQuestionContent(
    message: RoomChatDto = RoomChatDto()
) {
    DirectionMessageContainer(message) {
        MessageBubble(message) {
            CustomQuestionBubble(message)
        }
    }
}

@Composable
fun TextContentBubble(message: RoomChatDto) {
    Text(message.contentData.text ?: "", style = MaterialTheme.typography.bodyMedium)
}

@Composable
fun AudioContentBubble(message: RoomChatDto) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        AudioIcon(message.playingAudio, Modifier.size(20.dp))
        // Duration is printed followed by a double-quote mark, e.g. second = 5 gives 5"; a null
        // second gives just ".
        Text("${message.contentData.second ?: ""}\"", Modifier.padding(start = 8.dp), style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun CustomQuestionBubble(message: RoomChatDto) {
    // Question text comes from customData.content, not customPatientContent, which the notice
    // branch uses.
    Text(message.contentData.customData.content ?: "", style = MaterialTheme.typography.bodyMedium)
}
