/*
 * Announcement record with id, title, content, date, department and type, all nullable with
 * defaults.
 */
package com.neusoft.niox.model.resp

data class HospAnn(
    val annId: Int? = 0,
    val content: String? = "",
    val date: String? = "",
    val deptName: String? = "",
    val title: String? = "",
    val type: Int? = 0
)
