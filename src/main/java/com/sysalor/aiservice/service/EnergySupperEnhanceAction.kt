/*
 * Runs the "supper" energy enhancement on an in-memory bitmap. It applies the same 4096-pixel
 * limit per side as the other enhance actions, then builds an EnhanceSupperMultipartImpl and
 * forwards it, with the config, options and ssAnalysisMap, to EngineRepository.startEnergyService
 * under "v3/increase".
 */
package com.sysalor.aiservice.service

import android.graphics.Bitmap

import com.sysalor.aiservice.api.ErrorCode
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bean.AiServiceResultBean
import com.sysalor.aiservice.repository.EngineRepository
import com.sysalor.aiservice.repository.multipart.energy.EnhanceSupperMultipartImpl

suspend fun energySupperEnhanceAction(
    bitmap: Bitmap,
    aiServiceConfig: AiServiceConfig,
    aiServiceOptions: AiServiceOptions?,
    ssAnalysisMap: Map<String, Any>?,
    handlerType: String
): AiServiceResultBean {
    // Either side over 4096 returns an OTHER_ERROR result without contacting the service;
    // 4096x4096 is allowed.
    if (bitmap.width > 4096 || bitmap.height > 4096) {
        return AiServiceResultBean(errorCode = ErrorCode.OTHER_ERROR, errorMessage = "width or height > 4096")
    }

    // Only the multipart class differs from energyEnhanceAction; the path and the repository call
    // are identical.
    val enhanceSupperMultipartImpl = EnhanceSupperMultipartImpl(
        bitmap = bitmap,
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
            aiFunBean = enhanceSupperMultipartImpl
        )
}
