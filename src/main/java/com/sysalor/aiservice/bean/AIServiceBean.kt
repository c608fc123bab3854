/*
 * Response wrapper carrying code, server time, raw data string, message and success flag, plus
 * settable bucket info, a progress value from -1 to 100 (default -1) and parsed data.
 */
package com.sysalor.aiservice.bean

import androidx.annotation.IntRange
import java.io.Serializable

data class AIServiceBean(
    val code: Int,
    val currentTime: Long,
    val data: String?,
    val message: String?,
    val success: Boolean,
    var other: BucketInfo? = null,
    @IntRange(from = -1, to = 100) var process: Int = -1,
    var dataObj: AiServiceDataBean? = null
) : Serializable
