/*
 * Carries a Patients value and loosely typed extras, each with non-null defaults.
 */
package com.neusoft.niox.model.resp

data class GetPatientsResp(
    val getPatientsResp: Patients? = Patients(),
    val isSupportServiceCodeList: Any? = Any(),
    val someDictDataList: List<Any>? = listOf()
)
