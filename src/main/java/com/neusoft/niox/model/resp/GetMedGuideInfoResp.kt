/*
 * Wraps a nullable list of MedGuideInfo entries, defaulting to an empty list.
 */
package com.neusoft.niox.model.resp

data class GetMedGuideInfoResp(
    val medGuideInfos: List<MedGuideInfo>? = listOf()
)
