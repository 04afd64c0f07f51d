/*
 * Immutable record of contact and content text plus an integer kbn, all nullable.
 */
package com.neusoft.niox.model.resp

data class BottomBandDto(
	val contactName: String? = "",
	val contactNo: String? = "",
	val content: String? = "",
	val kbn: Int? = 0,
	val remark: String? = ""
)
