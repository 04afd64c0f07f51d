/*
 * Computes SM3 digests with Bouncy Castle and formats bytes as lowercase hex.
 */
package com.neusoft.niox.utils.sm

import org.bouncycastle.crypto.digests.SM3Digest
import org.bouncycastle.util.encoders.Hex

/**
 * SM3 摘要
 */
object Sm3Helper {

    fun hash(bytes: ByteArray): ByteArray = SM3Digest().run {
        update(bytes, 0, bytes.size)
        // The digestSize of SM3 is 32 bytes.
        ByteArray(digestSize).also { doFinal(it, 0) }
    }

    fun byteArrayToHexString(bytes: ByteArray): String = Hex.toHexString(bytes)
}
