/*
 * Wraps a RetResp with a nullable supportChild flag that defaults to false.
 */
package com.neusoft.niox.model.resp

data class GetDictResp(
    val retResp: RetResp? = RetResp(),
    val supportChild: Boolean? = false
)
