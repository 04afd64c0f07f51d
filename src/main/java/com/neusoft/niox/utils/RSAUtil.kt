package com.neusoft.niox.utils

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA 公钥加密
 */
object RSAUtil {

    /**
     * Encrypts [data] (UTF-8) with the Base64 X.509 public key; returns the Base64 cipher text.
     */
    fun encryptByPubKey(data: String, base64X509Key: String): String {
        val spec = X509EncodedKeySpec(Base64.decode(base64X509Key, Base64.NO_WRAP))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(spec))
        return Base64.encodeToString(cipher.doFinal(data.toByteArray()), Base64.NO_WRAP)
    }
}
