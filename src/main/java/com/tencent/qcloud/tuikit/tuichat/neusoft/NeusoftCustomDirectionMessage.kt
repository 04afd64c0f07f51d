/*
 * Holds the payload parsed from direction messages and adds a businessID to the base fields.
 */
package com.tencent.qcloud.tuikit.tuichat.neusoft

data class NeusoftCustomDirectionMessage(
    var businessID: String = "custom_neusoft_direction",
):NeusoftBaseCustomMessage()
