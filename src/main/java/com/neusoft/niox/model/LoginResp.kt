/*
 * Holds account and session fields from a login response, each nullable and defaulting to an empty
 * string or zero.
 */
package com.neusoft.niox.model

data class LoginResp(
    val accountName: String? = "",
    val gender: Int? = 0,
    val name: String? = "",
    val patientHead: String? = "",
    val patientId: String? = "",
    val phoneNo: String? = "",
    val rongCloudToken: String? = "",
    val signingKey: String? = "",
    val token: String? = "",
    val txAccountId: String? = "",
    val txSig: String? = "",
    val userId: String? = "",
) {
    fun isLoggedIn(): Boolean {
        // orEmpty turns a null token into an empty string, so a null token gives false.
        return token.orEmpty().isNotEmpty()
    }
}
