/*
 * Request wrapper that carries its payload as a single string.
 */
package com.neusoft.niox.model

data class BaseEncryptReq(var requestData: String)
