package com.sysalor.aiservice.util

import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.PublicKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA encryption of request data with the service's public key (RSA/ECB/PKCS1Padding). Data longer
 * than one block (key size in bytes - 11) is encrypted block by block and the cipher blocks are
 * joined, so the receiver decrypts it in blocks of the key size.
 */
object RSAUtil {
    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"
    /**
     * PKCS#1 v1.5 padding takes at least 11 bytes of each block.
     */
    private const val PADDING_SIZE = 11

    /** The key as Base64 of its X.509 (SubjectPublicKeyInfo) encoding, as ServiceConfigs holds it. */
    @JvmStatic
    fun loadPublicKey(publicKey: String): PublicKey {
        val keyBytes = Base64Util.decode(publicKey)
        return KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(keyBytes))
    }

    @JvmStatic
    fun encryptData(data: ByteArray, publicKey: PublicKey): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // For example, a 2048-bit key gives 256 - 11 = 245 data bytes per block, and each block
        // encrypts to 256 bytes.
        val blockSize = (publicKey as RSAPublicKey).modulus.bitLength() / 8 - PADDING_SIZE
        val out = ByteArrayOutputStream()
        var offset = 0
        // Empty data gives an empty result, since no block is encrypted.
        while (offset < data.size) {
            val length = minOf(blockSize, data.size - offset)
            out.write(cipher.doFinal(data, offset, length))
            offset += length
        }
        return out.toByteArray()
    }
}
