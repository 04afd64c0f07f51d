/*
 * Data class of eight nullable read-only values; omitted constructor arguments default to 0 or an
 * empty string, not null.
 */
package com.neusoft.niox.model.resp

data class HospConfsrvinfo(
    val pubState: Int? = 0,
    val ruleBussId: String? = "",
    val ruleType: String? = "",
    val srvAlias: String? = "",
    val srvKey: String? = "",
    val srvName: String? = "",
    val triggerPoint: String? = "",
    val triggerType: String? = ""
)
