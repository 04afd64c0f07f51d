/*
 * Wraps Sm4Util's ECB hex encryption and decryption, using the fixed KEY hex string whenever a
 * caller passes no key.
 */
package com.neusoft.niox.utils.sm

/**
 * SM4 加密/解密
 */
object Sm4Helper {

    private const val KEY = "YOUR_SM4_KEY_HEX"

    // 加密
    fun encrypt(plainText: String, key: String = KEY): String = Sm4Util.encryptEcb(key, plainText)

    // 解密
    @Throws(Exception::class)
    fun decrypt(ciphertext: String, key: String = KEY): String = Sm4Util.decryptEcb(key, ciphertext)
}
