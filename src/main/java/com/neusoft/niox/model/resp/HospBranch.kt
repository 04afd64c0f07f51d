/*
 * Describes one branch: name, address, image, latitude and longitude kept as strings, phone
 * numbers, and navigation and skip settings; every field is nullable with a default.
 */
package com.neusoft.niox.model.resp

data class HospBranch(
    val appId: String? = "",
    val branchAddress: String? = "",
    val branchImage: String? = "",
    val branchLat: String? = "",
    val branchLng: String? = "",
    val branchName: String? = "",
    val branchPhoneNos: List<BranchPhoneNo>? = listOf(),
    val navigationType: Int? = 0,
    val skipAddress: String? = "",
    val skipTarget: Int? = 0
)
