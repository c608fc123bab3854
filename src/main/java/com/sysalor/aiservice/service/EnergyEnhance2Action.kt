/*
 * Runs the Enhance2 energy enhancement on an image given by content URI. It reads only the image
 * bounds, rejects images wider or taller than 4096 pixels, builds an Enhance2MultipartImpl, and
 * passes it to EngineRepository.startEnergyService under "v3/increase". The same ssAnalysisMap
 * goes both into the multipart, as extraParams, and to the repository as aiFunArgs.
 */
package com.sysalor.aiservice.service

import android.graphics.BitmapFactory
import android.net.Uri

import com.sysalor.aiservice.AIServiceLib
import com.sysalor.aiservice.api.ErrorCode
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bean.AiServiceResultBean
import com.sysalor.aiservice.repository.EngineRepository
import com.sysalor.aiservice.repository.multipart.energy.Enhance2MultipartImpl

suspend fun energyEnhance2Action(
    imageUri: Uri,
    aiServiceConfig: AiServiceConfig,
    aiServiceOptions: AiServiceOptions?,
    ssAnalysisMap: Map<String, Any>?,
    handlerType: String
): AiServiceResultBean {
    BitmapFactory.Options().run {
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        inJustDecodeBounds = true
        // openInputStream can throw for an unreadable URI, and that exception propagates to the
        // caller.
        BitmapFactory.decodeStream(
            AIServiceLib.context.contentResolver.openInputStream(imageUri),
            null,
            this
        )
        // 4096x4096 passes, while 4097x10 is rejected. If the bounds could not be decoded, the out
        // values stay non-positive and the check lets the image through.
        if (outWidth > 4096 || outHeight > 4096) {
            return AiServiceResultBean(
                errorCode = ErrorCode.OTHER_ERROR,
                errorMessage = "width or height > 4096"
            )
        }
    }

    val enhanceMultipartImpl = Enhance2MultipartImpl(
        imageUri = imageUri,
        handlerType = handlerType,
        aiServiceConfig = aiServiceConfig,
        extraParams = ssAnalysisMap,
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
