/*
 * Lays out chat history messages in Compose. DirectionMessageContainer wraps a caller-supplied
 * message body in a full-width row, with avatar, name and time placed by dto.isSelf alone.
 * CenterMessageContainer only centres its content.
 */
package com.neusoft.niox.presentation.im.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.neusoft.niox.model.resp.RoomChatDto

/**
 * 通用消息样式容器
 * @param dto 聊天数据
 * @param content 消息内容
 */
@Composable
fun DirectionMessageContainer(
    dto: RoomChatDto = RoomChatDto(),
    content: @Composable () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Messages not sent by self show the doctor avatar first, on the left; a null doctorImg
        // becomes an empty string.
        if (!dto.isSelf) {
            MessageAvatar(
                avatarUrl = dto.doctorImg ?: "",
                isSelf = false
            )
        }

        // weight(1f) gives the column all width left after the avatar, and its alignment pushes
        // bubbles right for self and left otherwise.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = if (dto.isSelf) Alignment.End else Alignment.Start
        ) {
            // Only the other side's messages carry a name line above the content.
            if (!dto.isSelf) {
                Text(
                    text = dto.displayDoctorName,
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = MaterialTheme.colorScheme.secondary,
                    )
                )
            }
            content()

            // The time line shows under the content on both sides.
            Text(
                text = dto.time,
                style = MaterialTheme.typography.bodySmall.copy(
                    color = MaterialTheme.colorScheme.secondary,
                )
            )
        }

        // Self messages put the avatar last, on the right, passing no URL.
        if (dto.isSelf) {
            MessageAvatar(isSelf = true)
        }
    }
}


@Composable
fun CenterMessageContainer(
    content: @Composable () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        content()
    }
}
