/*
 * Wraps a nullable list of RoomChatDto entries, defaulting to an empty list.
 */
package com.neusoft.niox.model.resp

data class GetRoomChatResp(
    val roomChatDtoList: List<RoomChatDto>? = listOf()
)
