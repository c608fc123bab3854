/*
 * Exposes one suspend entry point per AI feature. Each one names an endpoint path such as
 * "v3/changeFacePic", builds a matching multipart object from its arguments, and hands both to
 * EngineSubStepRepository.instance.startUploadService along with config, options and
 * ssAnalysisMap. Several features share one path and differ only in the multipart class. A few
 * methods shrink or reject large bitmaps before building anything. startObtainService and
 * startDownloadService pass a task id or an earlier AiServiceResultBean straight to the
 * repository's other two entry points. The object keeps no state; the default AiServiceConfig is
 * rebuilt on each call from AIServiceLib.isVip().
 */
package com.sysalor.aiservice.service

import android.graphics.Bitmap
import com.sysalor.aiservice.AIServiceLib
import com.sysalor.aiservice.api.ErrorCode
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bean.AiServiceResultBean
import com.sysalor.aiservice.bean.RequestData
import com.sysalor.aiservice.repository.EngineSubStepRepository
import com.sysalor.aiservice.repository.multipart.energy.ChangeAgeMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ChatMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ColorMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ComfyUiToVideoMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.CreaseRepairMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.CutoutMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.DynamicFaceMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.EnhanceMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.EnhanceSupperMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.Image2Image2MultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.Image2ImageMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ImageSwapFaces2MultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ImageSwapFacesMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ImageToVideo3MultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ImageToVideo4MultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ImageToVideo5MultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ImagesSwapFaceMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.KnowledgeMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.LocalEditMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.MusicCoverMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.MusicToLyricMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.OcrMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.RemoveVideoMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.SwapFaceMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.SwapVideoFaceMultipart
import com.sysalor.aiservice.repository.multipart.energy.TencentSwapVideoFaceMultipart
import com.sysalor.aiservice.repository.multipart.energy.TextToImage2MultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.TextToImageMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.TextToMusicMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.TextToVideo3MultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.TextToVideoExtendMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.VideoFaceDetectMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.VideoMattingMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.VideoTranslateMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.VoiceConvert02MultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.VoiceConvertMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.WholeLifeMultipartImpl
import com.sysalor.aiservice.util.BitmapUtil
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A singleton with no fields, so concurrent calls from different coroutines share nothing at this
 * level. Default config arguments are evaluated at each call, so a change in AIServiceLib.isVip()
 * between calls is picked up by the next call that omits config.
 */
object EngineSubStepService {
    /**
     * energy 换脸
     */
    suspend fun swapFace(
        facePath: String,
        materialPath: String,
        checkType: Int = 0,
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip(),
            90000
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // The same config, ssAnalysisMap and options reach both the repository call and
        // SwapFaceMultipartImpl, so overriding one changes both. checkType defaults to 0 and is
        // forwarded unchanged, as in imagesSwapFace.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/changeFacePic",
            config,
            options,
            ssAnalysisMap,
            SwapFaceMultipartImpl(facePath, materialPath, checkType, config, ssAnalysisMap, options)
        )
    }

    /**
     * energy 换脸视频
     */
    suspend fun swapVideoFace(
        materialId: String,
        materialFaceIds: List<String>,
        userFacePaths: List<String>,
        materialType: String,
        requestType: String,
        faceType: Int,
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip(),
            190000
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Shares the "v3/videofaceswap" path and SwapVideoFaceMultipart with aiSwapVideoFace. Here
        // requestType has no default, and the default config carries a second value, 190000, that
        // aiSwapVideoFace omits. The lists are forwarded as given, and this method does not
        // compare their sizes.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/videofaceswap",
            config,
            options,
            ssAnalysisMap,
            SwapVideoFaceMultipart(materialId, materialFaceIds, userFacePaths,materialType, requestType, faceType, config, ssAnalysisMap, options)
        )
    }

    /**
     * energy 换脸视频(AI)
     */
    suspend fun aiSwapVideoFace(
        materialId: String,
        materialFaceIds: List<String>,
        userFacePaths: List<String>,
        materialType: String,
        faceType: Int,
        requestType: String = "45",
        config: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // The parameter order differs from swapVideoFace: faceType comes before requestType here.
        // Both methods still pass them to the multipart in the same slot order, so callers
        // switching between the two should use named arguments. requestType defaults to "45".
        return EngineSubStepRepository.instance.startUploadService(
            "v3/videofaceswap",
            config,
            options,
            ssAnalysisMap,
            SwapVideoFaceMultipart(materialId, materialFaceIds, userFacePaths, materialType, requestType, faceType, config, ssAnalysisMap, options)
        )
    }

    /**
     * energy 换脸视频(腾讯)
     */
    suspend fun aiTencentSwapVideoFace(
        facePath: String,
        picId: String,
        materialId: String,
        extra: String,
        materialType: String = "46",
        config: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Unlike the other face-swap calls, only config goes into TencentSwapVideoFaceMultipart;
        // ssAnalysisMap and options reach just the repository call. materialType defaults to "46"
        // and, like extra, is forwarded unchanged.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/changeFaceVideo",
            config,
            options,
            ssAnalysisMap,
            TencentSwapVideoFaceMultipart(facePath, picId, materialId, extra, materialType, config)
        )
    }

    /**
     * energy 变年龄
     */
    suspend fun changeAge(
        bitmap: Bitmap,
        age: Int,
        config: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Kotlin parameters are read-only, so a local var holds either the caller's bitmap or the
        // one returned by BitmapUtil.scaleBitmap.
        var bitmapTemp = bitmap
        // The test is strict and applies to either side. A 2000x2000 image passes untouched, while
        // 3000x1200 or 1200x2001 goes through scaling. How the new dimensions are chosen within
        // the 2000 bounds is left to BitmapUtil.scaleBitmap.
        if (bitmapTemp.width > 2000 || bitmapTemp.height > 2000) {
            bitmapTemp = BitmapUtil.scaleBitmap(bitmapTemp, 2000, 2000)
        }
        // age is forwarded as given, with no range check in this method.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/changeAgePic",
            config,
            options,
            ssAnalysisMap,
            ChangeAgeMultipartImpl(bitmapTemp, age, config)
        )
    }


    /**
     * 上色
     */
    suspend fun colorImage(
        bitmap: Bitmap,
        config: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Same 2000-pixel guard as changeAge, so an oversized input never reaches
        // ColorMultipartImpl in its original size.
        var bitmapTemp = bitmap
        if (bitmapTemp.width > 2000 || bitmapTemp.height > 2000) {
            bitmapTemp = BitmapUtil.scaleBitmap(bitmapTemp, 2000, 2000)
        }
        // Only the bitmap and config go into ColorMultipartImpl; ssAnalysisMap and options are
        // passed only to the repository.
        return EngineSubStepRepository.instance.startUploadService(
            "v1/addColor",
            config,
            options,
            ssAnalysisMap,
            ColorMultipartImpl(bitmapTemp, config)
        )
    }

    /**
     * energy 折痕修复
     */
    suspend fun creaseRepair(
        bitmap: Bitmap,
        maskBitmap: Bitmap,
        config: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Unlike changeAge and colorImage, neither the image nor the mask is size-checked or
        // scaled here. Both reach CreaseRepairMultipartImpl as passed, and nothing compares their
        // dimensions.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/aicrease",
            config,
            options,
            ssAnalysisMap,
            CreaseRepairMultipartImpl(bitmap, maskBitmap, config)
        )
    }

    /**
     * energy
     * 图片人脸驱动
     * @param bitmap 图片
     * @param templateId 模板id
     * @param faceEnhance 是否高清
     */
    suspend fun dynamicFace(
        bitmap: Bitmap,
        templateId: String,
        faceEnhance: Boolean = true,
        config: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Scaled under the same strict 2000 rule as changeAge. A 2048x1536 image is resized, while
        // 1920x1080 is sent as is.
        var bitmapTemp = bitmap
        if (bitmapTemp.width > 2000 || bitmapTemp.height > 2000) {
            bitmapTemp = BitmapUtil.scaleBitmap(bitmapTemp, 2000, 2000)
        }
        // faceEnhance defaults to true; templateId is forwarded without validation.
        return EngineSubStepRepository.instance.startUploadService(
            "v1/picFaceDriven",
            config,
            options,
            ssAnalysisMap,
            DynamicFaceMultipartImpl(bitmapTemp, templateId, faceEnhance, config)
        )
    }

    /**
     * 高清
     */
    suspend fun energyEnhance(
        bitmap: Bitmap,
        handlerType: String,
        config: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // The whole body, including the size check and the repository call, runs on
        // Dispatchers.IO. withContext suspends the caller until the block finishes and returns the
        // block's value.
        return withContext(Dispatchers.IO) {
            // The limit is 4096 on either side and is strict: 4096x4096 is accepted, while
            // 4097x100 is rejected. Unlike the 2000-pixel methods, oversized input is refused
            // rather than scaled.
            if (bitmap.width > 4096 || bitmap.height > 4096) {
                // This early return builds the failure bean locally with ErrorCode.OTHER_ERROR and
                // a text message. No multipart is created and the repository is not called for
                // such input.
                return@withContext AiServiceResultBean(ErrorCode.OTHER_ERROR, "width or height > 4096")
            }
            // handlerType is forwarded unchanged, together with the analysis map and options.
            return@withContext EngineSubStepRepository.instance.startUploadService(
                "v3/increase",
                config,
                options,
                ssAnalysisMap,
                EnhanceMultipartImpl(bitmap, handlerType, config, ssAnalysisMap, options)
            )
        }
    }

    /**
     * 超清
     */
    suspend fun energySupperEnhance(
        bitmap: Bitmap,
        handlerType: String,
        config: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        return withContext(Dispatchers.IO) {
            // Same strict 4096 limit and the same OTHER_ERROR code and message as energyEnhance,
            // so callers cannot tell the two methods' rejections apart from the result.
            if (bitmap.width > 4096 || bitmap.height > 4096) {
                return@withContext AiServiceResultBean(ErrorCode.OTHER_ERROR, "width or height > 4096")
            }
            // Posts to the same "v3/increase" path as energyEnhance. The only difference between
            // the two methods is EnhanceSupperMultipartImpl in place of EnhanceMultipartImpl.
            return@withContext EngineSubStepRepository.instance.startUploadService(
                "v3/increase",
                config,
                options,
                ssAnalysisMap,
                EnhanceSupperMultipartImpl(bitmap, handlerType, config, ssAnalysisMap, options)
            )
        }
    }

    /**
     * 能量抠图
     */
    suspend fun cutoutImage(
        bitmap: Bitmap,
        config: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // No size check or scaling happens before upload. The bitmap goes straight to
        // CutoutMultipartImpl with the analysis map and options.
        return EngineSubStepRepository.instance.startUploadService(
            "v1/upload",
            config,
            options,
            ssAnalysisMap,
            CutoutMultipartImpl(bitmap, config, ssAnalysisMap, options)
        )
    }

    /**
     * energy 一键换脸
     * @param source 模板图片下载过后的本地路径
     * @param faces 人脸资源图片路径列表
     * @param targets 要换脸人人脸位置列表
     */
    suspend fun imageSwapFaces(
        source: String,
        faces: List<String>,
        targets: List<String>,
        config: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // faces and targets are separate lists forwarded as given. This method checks neither that
        // their sizes match nor that any path exists.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/imagefaceswap",
            config,
            options,
            ssAnalysisMap,
            ImageSwapFacesMultipartImpl(source, faces, targets, config, ssAnalysisMap, options)
        )
    }

    /**
     * energy 换图接口(版本2)
     * @param source 模板图片下载过后的本地路径
     * @param faceIndexes 人脸索引列表
     * @param swapIndex 标记哪一处需要进行换图
     */
    suspend fun imageSwapFaces2(
        source: String,
        faceIndexes: List<Int>,
        targets: List<String>,
        swapIndex: Int = 0,
        config: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Same path as imageSwapFaces, but faces are given as integer indexes rather than paths.
        // swapIndex defaults to 0 and is forwarded unchanged.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/imagefaceswap",
            config,
            options,
            ssAnalysisMap,
            ImageSwapFaces2MultipartImpl(source, faceIndexes, targets, swapIndex, config, ssAnalysisMap, options)
        )
    }

    /**
     * energy 多图换脸
     * @param minImages 要换脸的模板图
     * @param faceImage 图片表示用户要用来替换的人脸图路径
     */
    suspend fun imagesSwapFace(
        faceImage: String,
        minImages: List<String>,
        checkType: Int = 0,
        config: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // One faceImage path is sent with the list minImages. An empty minImages list is forwarded
        // without any check here.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/multimagefaceswap",
            config,
            options,
            ssAnalysisMap,
            ImagesSwapFaceMultipartImpl(faceImage, minImages, checkType, config, ssAnalysisMap, options)
        )
    }

    /**
     * energy 图生图
     */
    suspend fun image2Image(
        imagePath: String,
        prompt: String,
        strength: Float,
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip(),
            90000
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // strength is a Float forwarded with no range check. The default config carries the second
        // value 90000, the same as swapFace.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/imagetoimage",
            config,
            options,
            ssAnalysisMap,
            Image2ImageMultipartImpl(imagePath, prompt, strength, config, ssAnalysisMap, options)
        )
    }

    /**
     * energy 图生图2
     */
    suspend fun image2Image2(
        imagePath: String,
        prompt: String,
        strength: Float,
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip(),
            90000
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Same path and arguments as image2Image; only Image2Image2MultipartImpl differs, so the
        // choice of method decides how the same arguments are packaged.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/imagetoimage",
            config,
            options,
            ssAnalysisMap,
            Image2Image2MultipartImpl(imagePath, prompt, strength, config, ssAnalysisMap, options)
        )
    }

    /**
     * energy 文生图
     * @param style 风格prompt
     */
    suspend fun textToImage(
        style: String,
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip(),
            150000
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Only the prompt and config reach TextToImageMultipartImpl; ssAnalysisMap and options go
        // only to the repository.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/texttoimage",
            config,
            options,
            ssAnalysisMap,
            TextToImageMultipartImpl(style, config)
        )
    }

    /**
     * energy 文生图2
     * @param style 风格prompt
     */
    suspend fun textToImage2(
        style: String,
        imgPath: String,
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip(),
            150000
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Unlike textToImage, this posts to "v3/refertoimage" and also puts a reference image
        // path, the analysis map and options into the multipart.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/refertoimage",
            config,
            options,
            ssAnalysisMap,
            TextToImage2MultipartImpl(style, imgPath, config, ssAnalysisMap, options)
        )
    }

    /**
     * energy AI歌词
     * 音乐转歌词
     * @param filePath 文件地址
     * @param config
     */
    suspend fun musicToLyric(
        filePath: String,
        seconds: String = "",
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip(),
            600000
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // seconds is a String that defaults to empty and is forwarded as is. The default config
        // carries 600000, the same value textToMusic uses.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/lrc",
            config,
            options,
            ssAnalysisMap,
            MusicToLyricMultipartImpl(filePath, seconds, config, ssAnalysisMap, options)
        )
    }

    /**
     * energy ocr
     */
    suspend fun ocr(
        filePath: String, config: AiServiceConfig,
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null, isLineOut: Boolean = true
    ): AiServiceResultBean {
        // config has no default here, so callers must supply one. isLineOut defaults to true and
        // goes into OcrMultipartImpl; startObtainService takes a parameter of the same name and
        // default.
        return EngineSubStepRepository.instance.startUploadService(
            "v4/ocr",
            config,
            options,
            ssAnalysisMap,
            OcrMultipartImpl(filePath, config, ssAnalysisMap, options, isLineOut),
        )
    }

    /**
     * 文本生成视频 - 延长
     * @param videoUrl 原始视频地址
     * @param videoId 能量接口返回的视频Id
     * @param platFormId 调用能量需要的uid
     */
    suspend fun textToVideoContinuation(
        videoUrl: String,
        videoId: String,
        platFormId: String,
        config: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // videoUrl, videoId and platFormId are forwarded as given. Only config, not ssAnalysisMap
        // or options, reaches TextToVideoExtendMultipartImpl.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/videoextend",
            config,
            options,
            ssAnalysisMap,
            TextToVideoExtendMultipartImpl(videoUrl, videoId, platFormId, config)
        )
    }

    /**
     * gpt
     *
     */
    suspend fun gptChat(
        requestData: RequestData,
        tokenLevel: String = "16k",
        platformId: String = "",
        mailId: String = "",
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip(),
            120000
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // requestData is serialized to a JSON string with a new Gson instance on every call, so
        // the multipart receives text rather than the object. tokenLevel defaults to "16k", and
        // platformId and mailId default to empty strings; all are forwarded unchanged.
        return EngineSubStepRepository.instance.startUploadService(
            "v5/chatgpt",
            config,
            options,
            ssAnalysisMap,
            ChatMultipartImpl(Gson().toJson(requestData), tokenLevel, platformId, mailId, config)
        )
    }

    /**
     * gpt
     *
     */
    suspend fun multimodalChat(
        requestData: RequestData,
        tokenLevel: String = "16k",
        platformId: String = "",
        mailId: String = "",
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip(),
            120000
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Identical to gptChat in arguments, serialization and multipart; only the path differs,
        // "v5/mmchatgpt" instead of "v5/chatgpt".
        return EngineSubStepRepository.instance.startUploadService(
            "v5/mmchatgpt",
            config,
            options,
            ssAnalysisMap,
            ChatMultipartImpl(Gson().toJson(requestData), tokenLevel, platformId, mailId, config)
        )
    }

    /**
     * gpt
     *
     */
    suspend fun multimodalChatWithConfigApi(
        configApi: String = "v5/chatgpt",
        requestData: RequestData,
        tokenLevel: String = "16k",
        platformId: String = "",
        mailId: String = "",
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip(),
            120000
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // The caller picks the path through configApi, and left at its default the call matches
        // gptChat exactly. configApi comes before the required requestData, so callers who rely on
        // the default must pass requestData by name.
        return EngineSubStepRepository.instance.startUploadService(
            configApi,
            config,
            options,
            ssAnalysisMap,
            ChatMultipartImpl(Gson().toJson(requestData), tokenLevel, platformId, mailId, config)
        )
    }

    /**
     * 知识库
     *
     */
    suspend fun knowledgeChat(
        requestData: RequestData,
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip(),
            150000
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions?
    ): AiServiceResultBean {
        // options has no default here, unlike knowledgeChat2, so callers must pass it, even if
        // only null. requestData.toKnowledgeContent() turns the request into the content that
        // knowledgeChat2 takes directly as a string, and only config joins it in
        // KnowledgeMultipartImpl.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/knowledge_operate",
            config,
            options,
            ssAnalysisMap,
            KnowledgeMultipartImpl(content = requestData.toKnowledgeContent(), config = config)
        )
    }

    /**
     * 知识库2
     *
     */
    suspend fun knowledgeChat2(
        requestData: String,
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip(),
            150000
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Skips the RequestData conversion: the caller's string is used as the content as is, with
        // the same path and multipart class as knowledgeChat.
        return EngineSubStepRepository.instance
            .startUploadService(
                "v3/knowledge_operate",
                config,
                options,
                ssAnalysisMap,
                KnowledgeMultipartImpl(content = requestData, config = config)
            )
    }

    /**
     * energy 文生视频3
     * @param style 风格prompt
     */
    suspend fun textToVideo3(
        style: String,
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip()
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // The default config passes only the VIP flag. Only the prompt and config go into
        // TextToVideo3MultipartImpl.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/texttovideonew",
            config,
            options,
            ssAnalysisMap,
            TextToVideo3MultipartImpl(style, config)
        )
    }

    /**
     * image to video
     * @param bitmap 视频封面
     * @param style 模板
     */
    suspend fun imageToVideo3(
        bitmap: String,
        px1: Float = 0f,
        px2: Float = 0f,
        style: String,
        user: Int = 0,
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip()
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Here bitmap is a String, not a Bitmap object. This method shares the "v3/texttovideonew"
        // path with textToVideo3 and the other imageToVideo methods. px1, px2 and user default to
        // 0 and are forwarded without checks.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/texttovideonew",
            config,
            options,
            ssAnalysisMap,
            ImageToVideo3MultipartImpl(bitmap, px1, px2, style, user, config,ssAnalysisMap, options)
        )
    }

    /**
     * image to video（多图）
     * @param bitmap 视频封面
     * @param style 模板
     */
    suspend fun imageToVideo5(
        bitmap: List<String>,
        px1: Float = 0f,
        px2: Float = 0f,
        style: String,
        user: Int = 0,
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip()
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // bitmap is a list of strings instead of one; otherwise the arguments and path match
        // imageToVideo3. An empty list is forwarded without a check here.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/texttovideonew",
            config,
            options,
            ssAnalysisMap,
            ImageToVideo5MultipartImpl(bitmap, px1, px2, style, user, config,ssAnalysisMap, options)
        )
    }

    /**
     * image to video 2
     * @param bitmap 视频封面
     * @param bitmap2 视频封面2
     * @param style 模板
     */
    suspend fun imageToVideo4(
        bitmap: String,
        bitmap2: String,
        px1: Float = 0f,
        px2: Float = 0f,
        style: String,
        user: Int = 0,
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip()
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // bitmap and bitmap2 go to ImageToVideo4MultipartImpl in that order, followed by the same
        // px1, px2, style and user values as in imageToVideo3.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/texttovideonew",
            config,
            options,
            ssAnalysisMap,
            ImageToVideo4MultipartImpl(bitmap, bitmap2, px1, px2, style, user, config,ssAnalysisMap, options)
        )
    }

    /**
     * energy AI音乐翻唱
     * 音乐翻唱
     * @param srcFilePath 模板音频
     * @param refFilePath 参考音频
     * @param config
     */
    suspend fun musicCover(
        srcFilePath: String,
        refFilePath: String,
        config: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // srcFilePath and refFilePath are forwarded in that order, so swapping the arguments swaps
        // which file fills each multipart slot.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/musiccover",
            config,
            options,
            ssAnalysisMap,
            MusicCoverMultipartImpl(srcFilePath, refFilePath, config, ssAnalysisMap, options)
        )
    }

    /**
     * energy AI音乐
     * 文生音乐
     * @param requestType 音乐类型
     * @param songStyle 音乐的模板描述
     * @param songDescription 音乐的文本描述
     * @param config
     */
    suspend fun textToMusic(
        requestType: String,
        songStyle: String,
        songDescription: String,
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip(),
            600000
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Besides the two enhance methods, this is the only method here that switches to
        // Dispatchers.IO itself. Both building TextToMusicMultipartImpl and the repository call
        // run there.
        return withContext(Dispatchers.IO) {
            // The repository result is the block's value, which withContext returns. Three strings
            // and config go into the multipart, while the analysis map and options go only to the
            // repository call.
            EngineSubStepRepository.instance.startUploadService(
                "v3/texttomusic",
                config,
                options,
                ssAnalysisMap,
                TextToMusicMultipartImpl(requestType, songStyle, songDescription, config)
            )
        }
    }

    /**
     * energy
     * 智能局部编辑
     * @param sourcePic 原图
     * @param maskPic 笔刷图
     *  @param prompt 图片编辑的提示词
     */
    suspend fun localEdit(
        sourcePic: Bitmap,
        maskPic: Bitmap, prompt: String, extra: String = "",
        config: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Neither sourcePic nor maskPic is scaled or size-checked here. extra defaults to the
        // empty string and, like prompt, is forwarded unchanged.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/localedit",
            config,
            options,
            ssAnalysisMap,
            LocalEditMultipartImpl(sourcePic, maskPic, prompt, extra, config, ssAnalysisMap, options)
        )
    }

    /**
     * energy
     * 获取任务结果
     * @param id 任务id
     * @param config
     */
    suspend fun startObtainService(
        id: String,
        config: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        options: AiServiceOptions? = null,
        ssAnalysisMap: Map<String, Any>? = null,
        isLineOut: Boolean = true,
    ): AiServiceResultBean {
        // The parameter order here is options then ssAnalysisMap, the reverse of the upload
        // methods, so positional callers moving between them must reorder. The repository receives
        // them in this same order.
        return EngineSubStepRepository.instance.startObtainService(
            id,
            config,
            options,
            ssAnalysisMap,
            isLineOut
        )
    }

    /**
     * energy
     * 下载结果
     * @param bean 任务结果
     * @param config
     */
    suspend fun startDownloadService(
        bean: AiServiceResultBean,
        config: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        options: AiServiceOptions? = null,
        ssAnalysisMap: Map<String, Any>? = null
    ): AiServiceResultBean {
        // Passes the bean from an earlier step, with config, options and ssAnalysisMap, to the
        // repository unchanged. This method does not check the bean's code or content.
        return EngineSubStepRepository.instance.startDownloadService(
            bean,
            config,
            options,
            ssAnalysisMap
        )
    }

    /**
     * 音色转换
     */
    suspend fun voiceConvert(
        filePath: String,
        seconds: String = "",
        config: AiServiceConfig,
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // config has no default, so callers must provide one. filePath and seconds go with config
        // into VoiceConvertMultipartImpl.
        return EngineSubStepRepository.instance.startUploadService(
            "v5/transcriptions",
            config,
            options,
            ssAnalysisMap,
            VoiceConvertMultipartImpl(filePath, seconds, config)
        )
    }

    /**
     * 音色转换V2
     */
    suspend fun voiceConvert02(
        filePath: String,
        seconds: String = "",
        text: String = "",
        config: AiServiceConfig,
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Same "v5/transcriptions" path as voiceConvert. The extra text argument, empty by
        // default, is what VoiceConvert02MultipartImpl receives beyond voiceConvert's inputs.
        return EngineSubStepRepository.instance.startUploadService(
            "v5/transcriptions",
            config,
            options,
            ssAnalysisMap,
            VoiceConvert02MultipartImpl(filePath, seconds, text, config)
        )
    }

    /**
     * energy comfyUi 生成视频
     */
    suspend fun comfyUiToVideo(
        sourcePic: String,
        fileName: String,
        uId: String,
        remain: Int = 0, config: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // remain defaults to 0. sourcePic, fileName and uId are forwarded as given, along with the
        // analysis map and options.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/comfyuitovideo",
            config,
            options,
            ssAnalysisMap,
            ComfyUiToVideoMultipartImpl(sourcePic, fileName, uId, remain, config,ssAnalysisMap,options)
        )
    }

    /**
     * energy 视频消除
     */
    suspend fun videoRemove(videoUrl:String, prompt: String,
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip(),
            150000
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // videoUrl and prompt are forwarded without checks; the default config carries 150000.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/videoremove",
            config,
            options,
            ssAnalysisMap,
            RemoveVideoMultipartImpl(videoUrl, prompt, config, ssAnalysisMap, options)
        )
    }

    /**
     * energy 人脸检测
     */
    suspend fun videoFaceDetect(
        videoUrl: String,
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip(),
            120000
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // videoUrl is forwarded unchanged. The default config's second value is 120000, the same
        // as the chat methods.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/faceDetect",
            config,
            options,
            ssAnalysisMap,
            VideoFaceDetectMultipartImpl(videoUrl, config, ssAnalysisMap, options)
        )
    }

    /**
     * energy 开启视频抠图
     */
    suspend fun videoMatting(
        videoPath: String,
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip(),
            150000
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // videoPath is forwarded as given; this method neither reads the file nor checks its size.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/videomatting",
            config,
            options,
            ssAnalysisMap,
            VideoMattingMultipartImpl(videoPath, config, ssAnalysisMap, options)
        )
    }

    /**
     * energy 视频翻译
     */
    suspend fun videoTranslate(
        videoUrl: String,
        language: String,
        config: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // language is forwarded as a free string, with no validation here.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/videotranslate",
            config,
            options,
            ssAnalysisMap,
            VideoTranslateMultipartImpl(videoUrl, language, config, ssAnalysisMap, options)
        )
    }

    /**
     * energy 一生变化
     */
    suspend fun wholeLife(
        bitmap: Bitmap,
        gender: String = "man",
        skinColor: String = "nonblack",
        config: AiServiceConfig = AiServiceConfig(
            AIServiceLib.isVip(),
            90000
        ),
        ssAnalysisMap: Map<String, Any>? = null,
        options: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Unlike changeAge, the bitmap is not scaled before upload. gender and skinColor default
        // to "man" and "nonblack" and are forwarded unchanged.
        return EngineSubStepRepository.instance.startUploadService(
            "v3/wholelife",
            config,
            options,
            ssAnalysisMap,
            WholeLifeMultipartImpl(bitmap, gender, skinColor, config, ssAnalysisMap, options)
        )
    }
}
