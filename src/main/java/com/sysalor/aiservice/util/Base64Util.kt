package com.sysalor.aiservice.util

import android.util.Base64

/** Base64 for the request encryption: encoded on one line, decoded with or without line breaks. */
object Base64Util {
    /**
     * NO_WRAP gives no line breaks, so the text fits in one form field.
     */
    @JvmStatic
    fun encode(data: ByteArray): String = Base64.encodeToString(data, Base64.NO_WRAP)

    @JvmStatic
    fun decode(data: String): ByteArray = Base64.decode(data, Base64.DEFAULT)
}
