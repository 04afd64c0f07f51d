/*
 * Pairs a phone name with its number, both nullable and defaulting to empty strings.
 */
package com.neusoft.niox.model.resp

data class BranchPhoneNo(
	val phoneName: String? = "",
	val phoneNo: String? = ""
)
