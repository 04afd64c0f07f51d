/*
 * Integer hospital identifiers that are compared against Config.hospitalId to select per-hospital
 * behaviour.
 */
package com.neusoft.niox.config

object HospitalId {
    const val ZJKDY = 50001
    const val SCSRM = 20088
    const val WSZRM = 80161
    const val BJTT = 80103
}
