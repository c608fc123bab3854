package com.sysalor.aiservice.util

import java.security.MessageDigest

/** MD5 for the request "sign": 32 lower-case hex digits of the UTF-8 bytes. */
object Md5Util {
    @JvmStatic
    fun encoderByMd5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        // "%02x" keeps leading zeros, so every byte gives exactly two hex digits.
        return digest.joinToString("") { "%02x".format(it) }
    }
}
