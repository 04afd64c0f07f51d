/*
 * Holds one feature entry from a response; every field is nullable and has a default value.
 */
package com.neusoft.niox.model.resp

data class Feature(
    val envVersion: Any? = Any(),
    val eventId: Any? = Any(),
    val extraData: Any? = Any(),
    val groupId: Int? = 0,
    val groupName: String? = "",
    val name: String? = "",
    val pic: String? = "",
    val rank: Int? = 0,
    val subName: String? = "",
    val target: Int? = 0,
    val tokenFlag: Int? = 0,
    val url: String? = "",
    val useStatus: Int? = 0,
    val username: String? = ""
) {
    /**
     * True only when tokenFlag equals 1, so null, 0 or any other value means false.
     */
    val needLogin: Boolean
        get() = tokenFlag == 1
}
