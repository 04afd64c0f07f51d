/*
 * Groups features under an id and title, with non-null fields, unlike Feature.
 */
package com.neusoft.niox.model.resp

data class FeatureGroup(
    val groupId:Int = 0,
    val title:String = "",
    val features:List<Feature> = emptyList(),
)
