/*
 * Holds a response of nullable fields that default to empty lists or placeholder objects, and
 * regroups a flat feature list into groups sorted by group id.
 */
package com.neusoft.niox.model.resp

data class GetHomeResp(
    val bannerDtos: List<BannerDto>? = listOf(),
    val featuresDtos: List<Feature>? = listOf(),
    val hospAnn: List<HospAnn>? = listOf(),
    val medGuideInfos: List<Any>? = listOf(),
    val messages: Any? = Any(),
    val newsDtos: Any? = Any()
)

/**
 * Features with a null groupId share one group with id 0, each group's title comes from its first
 * feature, and members are sorted by rank.
 */
fun List<Feature>.convertToFeatureGroups(): List<FeatureGroup> {
    return groupBy { it.groupId }
        .map { (groupId, features) ->
            FeatureGroup(
                groupId = groupId ?: 0,
                title = features.firstOrNull()?.groupName.orEmpty(),
                features = features.sortedBy { it.rank }
            )
        }
        .sortedBy { it.groupId }
}
