/*
 * Produces lowercase hex digests of strings. encrypt hashes the content through Sm3Helper, then
 * hashes key, nonce, salt and that hex joined together. encryptData runs one BouncyCastle SM3 pass
 * over the UTF-8 bytes, and encryptDataUpperCase only changes the case of its result.
 */
package com.neusoft.niox.utils.sm

import java.io.IOException
import java.util.Locale

import org.bouncycastle.crypto.digests.SM3Digest
import org.bouncycastle.util.encoders.Hex

/**
 * sm3算法
 */
object SM3Util {

    /**
     * The joined order is key, nonce, salt, then the content's hex digest, so a caller checking
     * this value must build the same order, because any reordering changes the result.
     */
    @Throws(IOException::class)
    fun encrypt(key: String, nonce: String, salt: String, content: String): String {

        val bytes = content.toByteArray()

        val encryptedContent = Sm3Helper.byteArrayToHexString(Sm3Helper.hash(bytes)).toLowerCase(Locale.ROOT)

        val stringBuilder = StringBuilder()
        stringBuilder.append(key).append(nonce).append(salt).append(encryptedContent)

        val joinedBytes = stringBuilder.toString().toByteArray()

        return Sm3Helper.byteArrayToHexString(Sm3Helper.hash(joinedBytes)).toLowerCase(Locale.ROOT)
    }

    fun encryptData(plainText: String): String {

        // An SM3 digest is 256 bits, so this 32-byte buffer holds exactly what doFinal writes at
        // offset 0.
        val resBuf = ByteArray(256 / 8)

        val message = plainText.toByteArray(Charsets.UTF_8)

        val sm3Digest = SM3Digest()
        sm3Digest.update(message, 0, message.size)

        sm3Digest.doFinal(resBuf, 0)

        // Each byte becomes two lowercase hex characters, so the returned string is always 64
        // characters long.
        val hex = Hex.encode(resBuf)

        return hex.toString(Charsets.UTF_8)
    }

    fun encryptDataUpperCase(plainText: String): String {
        return encryptData(plainText).toUpperCase(Locale.getDefault())
    }


    /**
     * Prints two digests from fixed sample inputs; the second builds its message by direct
     * concatenation, so it does not match the first.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun main(args: Array<String>) {

        val key = "YOUR_APP_SECRET"
        val nonce = "8bc45617-205f-4b7f-89d5-c8cea248b0b9"
        val salt = "7-205f-4b7f-89d5-c8cea248b0b9"
        val content = "{\"appId\":\"16\",\"hospId\":10018}"

        val encrypt = encrypt(key, nonce, salt, content)
        println(encrypt)

        val message = key + "16" + "931862810578" + "bc45617-205f-4b7f-89d5-c8cea248b0b9" + "7-205f-4b7f-89d5-c8cea248b0b9" + "{\"appId\":\"16\",\"hospId\":10018}"
        val encryptedData = encryptData(message)
        println(encryptedData)
    }
}
