/*
 * Response data pairing a patient list with a string flag.
 */
package com.neusoft.niox.model.resp

data class Patients(
    val isBindOldPatient: String? = "", //是否有老号0：没有1：有
    val patients: List<Patient>? = emptyList(),
)
