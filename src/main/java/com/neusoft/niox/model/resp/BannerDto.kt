/*
 * Immutable banner record whose fields are all nullable, defaulting to an empty string or zero.
 */
package com.neusoft.niox.model.resp

data class BannerDto(
	val banId: String? = "",
	val banType: Int? = 0,
	val bizId: String? = "",
	val funcCode: String? = "",
	val image: String? = "",
	val link: String? = ""
)
