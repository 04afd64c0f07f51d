/*
 * Immutable dictionary entry holding card, payment, password and relationship-proof settings.
 */
package com.neusoft.niox.model.resp

/**
 * Defaults apply only when an argument is omitted, and passing null explicitly stores null.
 */
data class DictData(
		val canCharge: Int? = 0,
		val cardNoInputRule: String? = "",
		val dictId: String? = "",
		val hodingIdCardFlag: String? = "",
		val maxPayment: Int? = 0,
		val medCardImage: String? = "",
		val minPayment: Int? = 0,
		val name: String? = "",
		val needPwd: Int? = 0,
		val needRelationshipProof: String? = "",
		val pic: String? = "",
		val relationshipProofUrl: String? = "",
		val remark: String? = "",
		val sample: Int? = 0
)
