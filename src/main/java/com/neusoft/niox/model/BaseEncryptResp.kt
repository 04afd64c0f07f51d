/*
 * Response wrapper whose single payload string may be null.
 */
package com.neusoft.niox.model

data class BaseEncryptResp(val responseData: String?)
