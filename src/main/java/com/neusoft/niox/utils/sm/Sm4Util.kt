/*
 * Encrypts and decrypts strings with SM4 in ECB mode with PKCS5 padding, taking keys and
 * ciphertext as hex text. The string methods hex-decode their inputs and pass bytes to the padding
 * methods, which build a fresh Cipher each call through generateEcbCipher. generateKey makes
 * random raw keys, and verifyEcb decrypts and compares bytes. The object keeps no state between
 * calls beyond the provider registered in init.
 */
package com.neusoft.niox.utils.sm

import java.nio.charset.Charset
import java.security.SecureRandom
import java.security.Security
import java.util.Arrays

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.SecretKeySpec

import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.pqc.math.linearalgebra.ByteUtils

/**
 * sm4算法
 */
object Sm4Util {

    /**
     * 加密算法名称
     */
    private const val ALGORITHM_NAME = "SM4"
    /**
     * PKCS5 padding rounds output up to the next 16-byte block; the 35-byte sample in main becomes
     * 48 bytes, which is 96 hex characters.
     */
    private const val ALGORITHM_NAME_ECB_PADDING = "SM4/ECB/PKCS5Padding"

    /**
     * 默认密钥大小
     */
    private const val DEFAULT_KEY_SIZE = 128

    private val charset: Charset = Charsets.UTF_8

    /**
     * Runs once on first use of the object; generateKey looks up the provider by the name "BC", so
     * it depends on this registration.
     */
    init {
        // 注册 BouncyCastle 提供者
        Security.addProvider(BouncyCastleProvider())
    }


    /**
     * 生成 ECB 暗号
     *
     * @param algorithmName 算法名称
     * @param mode          模式
     * @param key           密钥
     */
    @Throws(Exception::class)
    private fun generateEcbCipher(algorithmName: String, mode: Int, key: ByteArray): Cipher {
        // A provider instance is passed directly here, so building the cipher does not rely on the
        // registration in init.
        val cipher = Cipher.getInstance(algorithmName, BouncyCastleProvider())
        // The key bytes are used as given; SM4 needs 16 bytes, so a hexKey of any length other
        // than 32 hex characters makes init throw.
        val sm4Key = SecretKeySpec(key, ALGORITHM_NAME)
        cipher.init(mode, sm4Key)
        return cipher
    }


    /**
     * 自动生成密钥
     *
     * @param keySize 密钥大小
     */
    @JvmOverloads
    @Throws(Exception::class)
    fun generateKey(keySize: Int = DEFAULT_KEY_SIZE): ByteArray {
        val keyGenerator = KeyGenerator.getInstance(ALGORITHM_NAME, "BC")
        keyGenerator.init(keySize, SecureRandom())
        // Returns raw bytes; encryptEcb and decryptEcb expect hex, so convert these bytes before
        // passing them.
        return keyGenerator.generateKey().encoded // 获得原始对称密钥的字节数组
    }

    /**
     * sm4加密(ecb模式, PKCS5Padding)
     *
     * @param hexKey   密钥(16进制)
     * @param paramStr 待加密字符串
     * @return 返回16进制的加密字符串
     */
    @Throws(Exception::class)
    fun encryptEcb(hexKey: String, paramStr: String): String {
        val keyData = ByteUtils.fromHexString(hexKey)
        // Encoding with UTF-8 matches the decoding in decryptEcb, so a round trip restores the
        // same string.
        val srcData = paramStr.toByteArray(charset)
        val cipherArray = encrypt_Ecb_Padding(keyData, srcData)
        return ByteUtils.toHexString(cipherArray)
    }

    /**
     * 加密模式之 ECB
     */
    @Throws(Exception::class)
    fun encrypt_Ecb_Padding(key: ByteArray, data: ByteArray): ByteArray {
        val cipher = generateEcbCipher(ALGORITHM_NAME_ECB_PADDING, Cipher.ENCRYPT_MODE, key)
        return cipher.doFinal(data)
    }

    /**
     * sm4解密(ecb模式, PKCS5Padding)
     *
     * @param hexKey         密钥(16进制)
     * @param cipherText     密文
     * @return  返回解密后字符串
     */
    @Throws(Exception::class)
    fun decryptEcb(hexKey: String, cipherText: String): String {
        val keyData = ByteUtils.fromHexString(hexKey)
        // The ciphertext must be hex as produced by encryptEcb; a wrong key or altered data
        // usually fails the padding check in doFinal and throws.
        val cipherData = ByteUtils.fromHexString(cipherText)
        val srcData = decrypt_Ecb_Padding(keyData, cipherData)

        return  String(srcData, charset)
    }

    /**
     * 解密模式之 ECB
     */
    @Throws(Exception::class)
    fun decrypt_Ecb_Padding(key: ByteArray, cipherText: ByteArray): ByteArray {
        val cipher = generateEcbCipher(ALGORITHM_NAME_ECB_PADDING, Cipher.DECRYPT_MODE, key)
        return cipher.doFinal(cipherText)
    }

    /**
     * Returns true only when the decrypted bytes equal the UTF-8 bytes of paramStr; a wrong key
     * can throw during decryption instead of returning false.
     */
    @Throws(Exception::class)
    fun verifyEcb(hexKey: String, cipherText: String, paramStr: String): Boolean {
        val keyData = ByteUtils.fromHexString(hexKey)
        val cipherData = ByteUtils.fromHexString(cipherText)
        val decryptData = decrypt_Ecb_Padding(keyData, cipherData)
        val target = paramStr.toByteArray(charset)
        return Arrays.equals(decryptData, target)
    }


    /**
     * Runs an encrypt-then-decrypt round trip on a sample JSON string and prints the hex
     * ciphertext and the restored text.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun main(args: Array<String>) {

        println("=========================")

        val key = "YOUR_SM4_KEY_HEX" // 自定义密钥

        val content = "{\"hospitalId\":\"40000\",\"appId\":\"16\"}"

        val encryptEcb = encryptEcb(key, content)
        println(encryptEcb)

        println("=========================")

        val decryptEcb = decryptEcb(key, encryptEcb)
        println(decryptEcb)// {"hospitalId":"40000","appId":"16"}

        println("=========================")
    }


}
