/*
 * Groups string parameters such as a URL, payment order info, coordinates and IDs; every field
 * defaults to an empty string, so WebParams() needs no arguments.
 */
package com.neusoft.niox.model

data class WebParams(
    val url: String = "",
    val type: String = "",
    val consultId: String = "",
    val groupId: String = "",
    val docId: String = "",
    val sendIMCustom: String = "",
    val alipayOrderInfo: String = "",
    val wxpayOrderInfo: String = "",
    val afterPayUrl: String = "",
    val lat: String = "",
    val lng: String = "",
    val addressName: String = "",
    val appId: String = "",
    val userName: String = "",
    val path: String = "",
    val patientId: String = ""
)
