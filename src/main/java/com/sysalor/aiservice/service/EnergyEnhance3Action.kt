/*
 * Runs the Enhance3 energy enhancement on an image file path. It first decodes only the file's
 * bounds and returns an OTHER_ERROR result if either side exceeds 4096 pixels. Otherwise it builds
 * an Enhance3MultipartImpl and sends it through EngineRepository.startEnergyService under
 * "v3/increase", with ssAnalysisMap passed to both.
 */
package com.sysalor.aiservice.service

import android.graphics.BitmapFactory

import com.sysalor.aiservice.api.ErrorCode
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bean.AiServiceResultBean
import com.sysalor.aiservice.repository.EngineRepository
import com.sysalor.aiservice.repository.multipart.energy.Enhance3MultipartImpl

suspend fun energyEnhance3Action(
    path: String,
    aiServiceConfig: AiServiceConfig,
    aiServiceOptions: AiServiceOptions?,
    ssAnalysisMap: Map<String, Any>?,
    handlerType: String
): AiServiceResultBean {
    BitmapFactory.Options().run {
        inJustDecodeBounds = true
        // Only the header is read here, so a large file is size-checked without being fully
        // decoded.
        BitmapFactory.decodeFile(path, this)
        // A side of exactly 4096 is accepted. An unreadable path leaves the out values
        // non-positive, so the check passes.
        if (outWidth > 4096 || outHeight > 4096) {
            return AiServiceResultBean(
                errorCode = ErrorCode.OTHER_ERROR,
                errorMessage = "width or height > 4096"
            )
        }
    }

    val enhanceMultipartImpl = Enhance3MultipartImpl(
        path = path,
        handlerType = handlerType,
        aiServiceConfig = aiServiceConfig,
        ssAnalysisMap = ssAnalysisMap,
        options = aiServiceOptions
    )

    return EngineRepository.instance
        .startEnergyService(
            // 高清放大修复
            cacheDir = "v3/increase",
            aiServiceConfig = aiServiceConfig,
            aiServiceOptions = aiServiceOptions,
            aiFunArgs = ssAnalysisMap,
            aiFunBean = enhanceMultipartImpl
        )
}
