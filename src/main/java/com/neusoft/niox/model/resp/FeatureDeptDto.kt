/*
 * Pairs a department id with its name, defaulting to zero and empty.
 */
package com.neusoft.niox.model.resp

data class FeatureDeptDto(
    val deptId: Int? = 0,
    val deptName: String? = ""
)
