/*
 * Holds a named phone number; both fields default to empty strings.
 */
package com.neusoft.niox.model.resp

data class PhoneNo(
    val phoneName: String? = "",
    val phoneNo: String? = ""
)
