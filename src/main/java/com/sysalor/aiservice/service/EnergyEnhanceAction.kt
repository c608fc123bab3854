/*
 * Runs the basic energy enhancement on a bitmap already in memory. It rejects bitmaps larger than
 * 4096 pixels on either side, and otherwise wraps the bitmap in an EnhanceMultipartImpl and
 * returns whatever EngineRepository.startEnergyService produces for "v3/increase".
 */
package com.sysalor.aiservice.service

import android.graphics.Bitmap

import com.sysalor.aiservice.api.ErrorCode
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bean.AiServiceResultBean
import com.sysalor.aiservice.repository.EngineRepository
import com.sysalor.aiservice.repository.multipart.energy.EnhanceMultipartImpl

suspend fun energyEnhanceAction(
    bitmap: Bitmap,
    aiServiceConfig: AiServiceConfig,
    aiServiceOptions: AiServiceOptions?,
    ssAnalysisMap: Map<String, Any>?,
    handlerType: String
): AiServiceResultBean {
    // The bitmap is already decoded, so its real dimensions are checked directly. For example,
    // 3000x4097 fails because of its height.
    if (bitmap.width > 4096 || bitmap.height > 4096) {
        return AiServiceResultBean(errorCode = ErrorCode.OTHER_ERROR, errorMessage = "width or height > 4096")
    }

    // ssAnalysisMap is given to the multipart here and again to the repository as aiFunArgs below.
    val enhanceMultipartImpl = EnhanceMultipartImpl(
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
            aiFunBean = enhanceMultipartImpl
        )
}
