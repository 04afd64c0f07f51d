/*
 * Holds a hospital's detail values as one immutable record. Every property is nullable and
 * defaults to an empty string, an empty list or 0, so an instance can be built with no arguments,
 * yet readers must still check for null.
 */
package com.neusoft.niox.model.resp

/**
 * Being a data class, equality, hashing, copy and component functions cover all listed properties.
 * Coordinates and counts such as lat, lng and patientCount are kept as strings; only openness and
 * sdkAppId are Int.
 */
data class HospitalInfoResp(
    val address: String? = "",
    val bottomBandDtoList: List<BottomBandDto>? = listOf(),
    val contactNo: String? = "",
    val dailyVisitCount: String? = "",
    val desc: String? = "",
    val descType: String? = "",
    val diamonds: String? = "",
    val evaluation: String? = "",
    val featureDeptDtos: List<FeatureDeptDto>? = listOf(),
    val hospBranchs: List<HospBranch>? = listOf(),
    val hospConfsrvinfos: List<HospConfsrvinfo>? = listOf(),
    val hospImg: String? = "",
    val hospLogo: String? = "",
    val hospStaticMap: String? = "",
    val hospType: String? = "",
    val isFavor: String? = "",
    val isInsurAssigned: String? = "",
    val lat: String? = "",
    val level: String? = "",
    val lng: String? = "",
    val maintainCodes: List<String>? = listOf(),
    val maintainMsg: String? = "",
    val name: String? = "",
    val noticeConsent: String? = "",
    val opened: String? = "",
    val openness: Int? = 0,
    val patientCount: String? = "",
    val phoneNos: List<PhoneNo>? = listOf(),
    val sdkAppId: Int? = 0,
    val serviceCode: String? = "",
    val subName: String? = "",
    val tcType: String? = ""
)
