/*
 * Turns a Bitmap into a request for one image feature and returns the repository's
 * AiServiceResultBean. Each function wraps the bitmap, or a scaled-down copy of it, in a
 * feature-specific multipart object and passes it to EngineRepository.instance with the caller's
 * config, options and analysis map. When no config is given, the default AiServiceConfig is
 * rebuilt from AIServiceLib.isVip() on every call. The same config instance goes to both the
 * repository and the multipart object.
 */
package com.sysalor.aiservice.service

import android.graphics.Bitmap
import com.sysalor.aiservice.AIServiceLib
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bean.AiServiceResultBean
import com.sysalor.aiservice.repository.EngineRepository
import com.sysalor.aiservice.repository.multipart.volcano.ComicMultipartImpl
import com.sysalor.aiservice.repository.multipart.volcano.ConvertMultipartImpl
import com.sysalor.aiservice.repository.multipart.volcano.EmotionEditMultipartImpl
import com.sysalor.aiservice.repository.multipart.volcano.EnhanceMultipartImpl
import com.sysalor.aiservice.repository.multipart.volcano.GeneralSegmentMultipartImpl
import com.sysalor.aiservice.repository.multipart.volcano.ImageFlowMultipartImpl
import com.sysalor.aiservice.repository.multipart.volcano.OverResolutionMultipartImpl
import com.sysalor.aiservice.repository.multipart.volcano.TextOrcMultipartImpl
import com.sysalor.aiservice.util.BitmapUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A stateless singleton, so its functions can be called from any coroutine without setup or shared
 * fields.
 */
object VolcanoService {
    /**
     * cartoonType is passed unchanged to ComicMultipartImpl. The bitmap is not scaled. There is no
     * withContext here, so the repository call runs on whatever dispatcher the caller uses.
     */
    suspend fun volcEngineComic(
        bitmap: Bitmap,
        cartoonType: String = "hkcartoon",
        aiServiceConfig: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        aiServiceOptions: AiServiceOptions? = null,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v4/upload",
                aiServiceConfig,
                aiServiceOptions,
                ssAnalysisMap,
                ComicMultipartImpl(bitmap, cartoonType, aiServiceConfig)
            )
    }

    /**
     * The body runs inside withContext(Dispatchers.IO), so any scaling and the repository call
     * happen off the caller's thread. The result is returned to the caller after that.
     */
    suspend fun volcEngineConvert(
        bitmap: Bitmap,
        aiServiceConfig: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        aiServiceOptions: AiServiceOptions? = null,
    ): AiServiceResultBean = withContext(Dispatchers.IO) {
        // The bitmap is scaled only when a side is strictly greater than 2000. For example,
        // 3000x1500 is scaled because its width passes the limit, while 2000x2000 is sent as it
        // is.
        val source = if (bitmap.width > 2000 || bitmap.height > 2000) {
            BitmapUtil.scaleBitmap(bitmap, 2000, 2000)
        } else {
            bitmap
        }

        // source is either the original bitmap or the scaled copy. Whichever it is, that is what
        // ConvertMultipartImpl receives.
        EngineRepository.instance.startEnergyService(
            "v4/upload",
            aiServiceConfig,
            aiServiceOptions,
            ssAnalysisMap,
            ConvertMultipartImpl(source, aiServiceConfig)
        )
    }

    /**
     * emotionType has no default, so callers must supply it. Like the comic call, this runs on the
     * caller's dispatcher and sends the bitmap unscaled.
     */
    suspend fun volcEngineEmotion(
        bitmap: Bitmap,
        emotionType: String,
        aiServiceConfig: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        aiServiceOptions: AiServiceOptions? = null,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v4/upload",
                aiServiceConfig,
                aiServiceOptions,
                ssAnalysisMap,
                EmotionEditMultipartImpl(bitmap, emotionType, aiServiceConfig)
            )
    }

    /**
     * Runs on Dispatchers.IO, but the bitmap is passed without any size check. Large images
     * therefore reach EnhanceMultipartImpl at full size.
     */
    suspend fun volcEngineEnhance(
        bitmap: Bitmap,
        aiServiceConfig: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        aiServiceOptions: AiServiceOptions? = null,
    ): AiServiceResultBean = withContext(Dispatchers.IO) {
        EngineRepository.instance.startEnergyService(
            "v4/upload",
            aiServiceConfig,
            aiServiceOptions,
            ssAnalysisMap,
            EnhanceMultipartImpl(bitmap, aiServiceConfig)
        )
    }

    /**
     * Same path as enhance: the IO dispatcher, the "v4/upload" route and the original bitmap,
     * wrapped in GeneralSegmentMultipartImpl.
     */
    suspend fun volcEngineGeneralSegment(
        bitmap: Bitmap,
        aiServiceConfig: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        aiServiceOptions: AiServiceOptions? = null,
    ): AiServiceResultBean = withContext(Dispatchers.IO) {
        EngineRepository.instance.startEnergyService(
            "v4/upload",
            aiServiceConfig,
            aiServiceOptions,
            ssAnalysisMap,
            GeneralSegmentMultipartImpl(bitmap, aiServiceConfig)
        )
    }

    suspend fun volcEngineImageFlow(
        bitmap: Bitmap,
        aiServiceConfig: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        aiServiceOptions: AiServiceOptions? = null,
    ): AiServiceResultBean = withContext(Dispatchers.IO) {
        // This uses the same 2000 limit as the convert call. An image of 2500x1800 is scaled,
        // while 1800x1800 passes through unchanged.
        val source = if (bitmap.width > 2000 || bitmap.height > 2000) {
            BitmapUtil.scaleBitmap(bitmap, 2000, 2000)
        } else {
            bitmap
        }

        EngineRepository.instance.startEnergyService(
            "v4/upload",
            aiServiceConfig,
            aiServiceOptions,
            ssAnalysisMap,
            ImageFlowMultipartImpl(source, aiServiceConfig)
        )
    }

    suspend fun volcEngineOverResolution(
        bitmap: Bitmap,
        aiServiceConfig: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        aiServiceOptions: AiServiceOptions? = null,
    ): AiServiceResultBean = withContext(Dispatchers.IO) {
        // This uses a lower limit of 1000. For example, 1200x800 is scaled because its width
        // exceeds 1000, while 1000x1000 is kept as it is.
        val source = if (bitmap.width > 1000 || bitmap.height > 1000) {
            BitmapUtil.scaleBitmap(bitmap, 1000, 1000)
        } else {
            bitmap
        }

        EngineRepository.instance.startEnergyService(
            "v4/upload",
            aiServiceConfig,
            aiServiceOptions,
            ssAnalysisMap,
            OverResolutionMultipartImpl(source, aiServiceConfig)
        )
    }

    /**
     * Unlike every other function here, this one calls startEnergyService02 on the "v4/ocr" route
     * instead of startEnergyService on "v4/upload". The bitmap is sent without scaling.
     */
    suspend fun volcEngineTextOcr(
        bitmap: Bitmap,
        aiServiceConfig: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        aiServiceOptions: AiServiceOptions? = null,
    ): AiServiceResultBean = withContext(Dispatchers.IO) {
        EngineRepository.instance.startEnergyService02(
            "v4/ocr",
            aiServiceConfig,
            aiServiceOptions,
            ssAnalysisMap,
            TextOrcMultipartImpl(bitmap, aiServiceConfig)
        )
    }
}
