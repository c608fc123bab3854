/*
 * Per-call options, defaulting to non-VIP, a 60000 ms timeout, JPEG compression and empty names.
 */
package com.sysalor.aiservice.bean

import android.graphics.Bitmap
import java.io.Serializable

data class AiServiceConfig(
    var isVip: Boolean = false,
    var timeout: Long = 60000L,
    var funName: String = "",
    var bitmapCompress: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    var pointId: String = "",
    var consumeType: String = "",
) : Serializable {
}
