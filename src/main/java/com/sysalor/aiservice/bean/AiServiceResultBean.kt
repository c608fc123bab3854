/*
 * Models an AI service outcome as an error code with optional paths, mask, raw data, progress and
 * a parsed data object.
 */
package com.sysalor.aiservice.bean

import com.sysalor.aiservice.api.ErrorCode

import java.io.Serializable

data class AiServiceResultBean(
    var errorCode: Int,
    var errorMessage: String = "",
    var contentPath: String = "",
    var maskData: String = "",
    var data: String = "",
    var process: Int = -1,
    var dataObj: AiServiceDataBean? = null,
    var rawData: String = ""
) : Serializable {
    companion object {
        /**
         * Sets only errorCode, so every other field keeps its default and process stays -1.
         */
        fun Fail(): AiServiceResultBean {
            return AiServiceResultBean(ErrorCode.OTHER_ERROR)
        }

        fun timeout(): AiServiceResultBean {
            return AiServiceResultBean(ErrorCode.TIME_OUT)
        }
    }
}
