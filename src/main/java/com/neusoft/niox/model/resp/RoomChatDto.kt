/*
 * Holds one chat-list message and derives display values on each read: whether the logged-in user
 * sent it, a time label, parsed JSON content and a shown name.
 */
package com.neusoft.niox.model.resp

import com.google.gson.Gson
import com.neusoft.niox.utils.ext.formatDate
import com.tencent.qcloud.tuicore.TUILogin

/*
* 沟通列表
* */
data class RoomChatDto(
    val channelType: String? = "",
    val content: String? = "",
    val doctorImg: String? = "",
    val doctorName: String? = "",
    val fromUserId: String? = "",
    val groupUserIds: String? = "",
    val id: String? = "",
    val msgTimestamp: Long? = 0,
    val msgUID: String? = "",
    val objectName: String? = "",
    val onlineConsultId: String? = "",
    val sensitiveType: String? = "",
    val source: String? = "",
    val toUserId: String? = "",
    val toUserName: String? = "",
    val userName: String? = "",
    var playingAudio: Boolean = false
) {
    /**
     * Compares against whatever ID TUILogin reports at read time, so the result follows the
     * current login.
     */
    val isSelf: Boolean get() {
        return fromUserId == TUILogin.getUserId()
    }

    val time: String get() {
        // A null timestamp gives an empty string.
        return msgTimestamp?.formatDate("MM-dd HH:mm") ?: ""
    }

    val contentData: HistoryContent get() {
        val c = content ?: ""
        // Null or empty content is parsed as "{}", because Gson returns null for an empty string
        // and this property must return an object.
        val json = c.ifEmpty { "{}" }
        // Content that is not valid JSON makes Gson throw here.
        return Gson().fromJson(json, HistoryContent::class.java)
    }

    val displayDoctorName: String get() {
        // userName is used only when doctorName is null or empty; every "administrator" substring
        // is then replaced.
        return (doctorName ?: "").ifEmpty { userName ?: "" }.replace("administrator", "咨询小助手")
    }
}
