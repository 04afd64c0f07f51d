/*
 * Carries a nullable list of features that defaults to an empty list.
 */
package com.neusoft.niox.model.resp

data class GetFeaturesResp(
    val featuresDtos: List<Feature>? = emptyList()
)
