/*
 * Wraps many server-side AI features behind suspend functions that all return an
 * AiServiceResultBean. Most functions pick a fixed endpoint path, build a feature-specific
 * multipart object from the caller's inputs, and hand that object, together with the config,
 * effectId map and listener, to EngineRepository.instance through startEnergyService or
 * startEnergyService02. Nothing is cached between calls; the only state they touch is the shared
 * EngineRepository instance. A few functions add their own steps before or after the request:
 * bitmap downscaling, a bounded retry with a music file download, or moving work onto
 * Dispatchers.IO for the enhance and cancel helpers.
 */
package com.sysalor.aiservice.service

import android.graphics.Bitmap
import android.net.Uri
import com.sysalor.aiservice.AIServiceLib
import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ErrorCode
import com.sysalor.aiservice.api.ServiceApis
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bean.AiServiceResultBean
import com.sysalor.aiservice.bean.RequestData
import com.sysalor.aiservice.repository.EngineRepository
import com.sysalor.aiservice.repository.multipart.energy.AudioDrivenMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.AudioSeparateMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.AudioToTextMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.CartoonMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ChangeAgeMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ChangeClothesMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ChangeHairStyleMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ChatMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ColorMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.CreaseRepairMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.CutoutMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.DynamicFaceMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ExamineMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ExtendImageMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.GeminiImageToTextMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.GetAssistantIdMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.Image2Image2MultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.Image2ImageMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ImageFaceDetectMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ImageSwapFaces2MultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ImageSwapFacesMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ImageToImageMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ImageToTextMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ImageToVideo3MultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ImageToVideoMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ImagesSwapFaceMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.LocalEditMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.LocalRepairMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.MagicCartoonMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.MusicCoverMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.MusicToLyricMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.OcrMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.RemoveObjectMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.RemoveVideoMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.ReplaceSkyMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.SmartMosaicMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.SubjectDetectMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.SwapFaceMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.SwapVideoFaceMultipart
import com.sysalor.aiservice.repository.multipart.energy.TencentSwapVideoFaceMultipart
import com.sysalor.aiservice.repository.multipart.energy.TextToImage2MultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.TextToImageMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.TextToLyricsMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.TextToMusicMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.TextToVideo3MultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.TextToVideoMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.TextToVoiceMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.TranslateMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.VideoFaceDetectMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.VideoMattingMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.VideoTranslateMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.VoiceConvertMultipartImpl
import com.sysalor.aiservice.repository.multipart.energy.WholeLifeMultipartImpl
import com.sysalor.aiservice.util.BitmapUtil
import com.sysalor.aiservice.util.analysis
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Stateless singleton, so its functions can be called from any coroutine without setup. Default
 * AiServiceConfig arguments are evaluated on every call, so AIServiceLib.isVip() is read at the
 * moment of each request, not once.
 */
object EnergyService {
    /**
     * Sends the bitmap to "v1/animeAvatar"; type defaults to "4" and goes to CartoonMultipartImpl
     * unchanged, with the config but not effectId or the listener.
     */
    suspend fun cartoon(
        bitmap: Bitmap,
        type: String = "4",
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        // The multipart object carries the request payload, while options, eventListener and
        // effectId are also passed directly to the repository call; this pattern repeats
        // throughout the object.
        return EngineRepository.instance
            .startEnergyService(
                "v1/animeAvatar",
                options,
                eventListener,
                effectId,
                CartoonMultipartImpl(bitmap, type, options)
            )
    }

    /**
     * Requests an age change at "v3/changeAgePic" for selectedAge, first limiting the bitmap to
     * the 2000 bound below.
     */
    suspend fun changeAge(
        bitmap: Bitmap,
        selectedAge: Int,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Shadows the parameter so the downscaled bitmap, when one is made, replaces the original
        // for the rest of the function.
        var bitmap = bitmap
        // Scales when either side exceeds 2000: a 3000x1500 image is scaled, while 2000x2000
        // passes through unchanged. A null result from scaleBitmap throws a NullPointerException
        // through the !! operator.
        if (bitmap.width > 2000 || bitmap.height > 2000) {
            bitmap = BitmapUtil.scaleBitmap(bitmap, 2000, 2000)!!
        }
        return EngineRepository.instance
            .startEnergyService(
                "v3/changeAgePic",
                options,
                eventListener,
                effectId,
                ChangeAgeMultipartImpl(bitmap, selectedAge, options)
            )
    }

    /**
     * Hair style request to "v3/hairstyle"; psnr defaults to 0, and unlike cartoon, effectId and
     * eventListener are handed to the multipart object as well as to the repository.
     */
    suspend fun changeHairStyle(
        bitmap: Bitmap,
        configJson: String,
        psnr:Int = 0,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/hairstyle",
                options,
                eventListener,
                effectId,
                ChangeHairStyleMultipartImpl(bitmap, configJson,psnr, options, effectId, eventListener)
            )
    }

    /**
     * Dress-up request at "v3/dressup" using a subject file path and a material file path. Its
     * default config passes 120000 as a second constructor argument, unlike the single-argument
     * default used by most functions here.
     */
    suspend fun changeClothes(
        filePath: String,
        materialFilePath: String,
        configJson: String = "",
        similar: Int = 0,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 120000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/dressup",
                options,
                eventListener,
                effectId,
                ChangeClothesMultipartImpl(
                    filePath, materialFilePath, configJson, similar,
                    options, effectId, eventListener
                )
            )
    }

    /**
     * Video face swap at "v3/videofaceswap" that works from a videoID and URL lists rather than a
     * local file. The lists go to SwapVideoFaceMultipart in the order given, and the default
     * config passes 180000 as its second argument.
     */
    suspend fun swapVideoFace(
        videoID: String,
        videoFaceRelations: List<String>,
        materialFaceUrlList: List<String>,
        resolution: String,
        checkType: String,
        requestType:Int,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 180000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/videofaceswap",
                options,
                eventListener,
                effectId,
                SwapVideoFaceMultipart(
                    videoID, videoFaceRelations, materialFaceUrlList, resolution,
                    checkType, requestType, options, effectId, eventListener
                )
            )
    }

    /**
     * Alternative video face swap at "v3/changeFaceVideo" driven by a video path, one material
     * face and a faceJson string. Only the config goes into the multipart object, not effectId or
     * the listener.
     */
    suspend fun tencentSwapVideoFace(
        videoPath: String,
        materialFace: String,
        faceJson: String,
        resolution: String,
        checkType: String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 90000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/changeFaceVideo",
                options,
                eventListener,
                effectId,
                TencentSwapVideoFaceMultipart(
                    videoPath, materialFace, faceJson, resolution, checkType, options
                )
            )
    }

    /**
     * Audio separation at "v3/separator". filePath and fileUrl both default to empty, and both are
     * forwarded as given; this function does not check that either one is set.
     */
    suspend fun audioSeparate(
        filePath: String = "",
        fileUrl: String = "",
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/separator", options, eventListener, effectId,
                AudioSeparateMultipartImpl(
                    filePath, fileUrl, options,
                )
            )
    }

    /**
     * Speech-to-caption request at "v4/videocaption". The boolean flags default to false and
     * speaker to "auto"; cutWav has no default and must be given.
     */
    suspend fun audioToText(
        filePath: String,
        enableITN: Boolean = false,
        swearW: Boolean = false,
        speaker: String = "auto",
        enablePunc: Boolean = false,
        cutWav: String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v4/videocaption", options, eventListener, effectId,
                AudioToTextMultipartImpl(
                    filePath, enableITN, swearW, speaker, enablePunc, cutWav, options
                )
            )
    }

    /**
     * Sends the bitmap with gender and race strings, defaulting to "man" and "nonblack", to
     * "v3/wholelife". The default config adds a second argument of 90000.
     */
    suspend fun wholeLife(
        bitmap: Bitmap,
        gender: String = "man",
        race: String = "nonblack",
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 90000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/wholelife", options, eventListener, effectId,
                WholeLifeMultipartImpl(bitmap, gender, race, options, effectId, eventListener)
            )
    }

    /**
     * Bitmap overload of energyEnhance: runs energyEnhanceAction on Dispatchers.IO and returns its
     * bean. Note that the argument order is rearranged, with effectId before aiFunType.
     */
    suspend fun energyEnhance(
        bitmap: Bitmap,
        aiFunType: String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean = withContext(Dispatchers.IO) {
        energyEnhanceAction(bitmap, options, eventListener, effectId, aiFunType)
    }

    /**
     * Uri overload: the same IO switch, delegating to energyEnhance2Action. Kotlin picks the
     * overload from the static type of the first argument.
     */
    suspend fun energyEnhance(
        uri: Uri,
        aiFunType: String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean = withContext(Dispatchers.IO) {
        energyEnhance2Action(uri, options, eventListener, effectId, aiFunType)
    }

    /**
     * String-path overload: the second parameter is named types rather than aiFunType. It
     * delegates to energyEnhance3Action on Dispatchers.IO.
     */
    suspend fun energyEnhance(
        path: String,
        types: String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean = withContext(Dispatchers.IO) {
        energyEnhance3Action(path, options, eventListener, effectId, types)
    }

    /**
     * Bitmap-only variant that delegates to energySupperEnhanceAction instead of
     * energyEnhanceAction, also on Dispatchers.IO. It has no Uri or path overload.
     */
    suspend fun energySupperEnhance(
        bitmap: Bitmap,
        aiFunType: String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean = withContext(Dispatchers.IO) {
        energySupperEnhanceAction(bitmap, options, eventListener, effectId, aiFunType)
    }

    /**
     * Image-to-video request at "v3/texttovideo", the same path used by textToVideo. width and
     * height default to 0f and are forwarded unchanged, and the default config passes 300_000 as
     * its second argument.
     */
    suspend fun imageToVideo(
        path: String,
        width: Float = 0f,
        height: Float = 0f,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 300_000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/texttovideo", options, eventListener, effectId,
                ImageToVideoMultipartImpl(
                    path, width, height, options, effectId, eventListener
                )
            )
    }

    /**
     * Identical to imageToVideo in inputs and multipart class; the only difference is the endpoint
     * "v3/texttovideonew".
     */
    suspend fun imageToVideo2(
        path: String,
        width: Float = 0f,
        height: Float = 0f,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 300_000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/texttovideonew", options, eventListener, effectId,
                ImageToVideoMultipartImpl(
                    path, width, height, options, effectId, eventListener
                )
            )
    }

    /**
     * Also posts to "v3/texttovideonew", but builds ImageToVideo3MultipartImpl, which adds a
     * required style and an accountType defaulting to 0.
     */
    suspend fun imageToVideo3(
        path: String,
        width: Float = 0f,
        height: Float = 0f,
        style: String,
        accountType: Int = 0,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 300_000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/texttovideonew", options, eventListener, effectId,
                ImageToVideo3MultipartImpl(
                    path, width, height, style, accountType,
                    options, effectId, eventListener
                )
            )
    }

    /**
     * Image description request at "v3/imagetotext". detailType sits after eventListener and
     * defaults to the string "{}", so positional callers must supply the listener first.
     */
    suspend fun imageToText(
        filePath: String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
        detailType: String = "{}",
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/imagetotext", options, eventListener, effectId,
                ImageToTextMultipartImpl(
                    filePath, options, effectId, eventListener, detailType
                )
            )
    }

    /**
     * Masked edit at "v3/localedit": the source bitmap, a mask bitmap and a text prompt go
     * together into LocalEditMultipartImpl, with configJson defaulting to empty.
     */
    suspend fun localEdit(
        bitmap: Bitmap,
        maskBitmap: Bitmap,
        prompt: String,
        configJson: String = "",
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/localedit", options, eventListener, effectId,
                LocalEditMultipartImpl(
                    bitmap, maskBitmap, prompt, configJson, options, effectId, eventListener
                )
            )
    }

    /**
     * Masked repair at "v3/fooocusinpaint". It takes no prompt, only the bitmap and the mask.
     */
    suspend fun localRepair(
        bitmap: Bitmap,
        maskBitmap: Bitmap,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/fooocusinpaint", options, eventListener, effectId,
                LocalRepairMultipartImpl(
                    bitmap, maskBitmap, options, effectId, eventListener
                )
            )
    }

    /**
     * Face animation request at "v1/picFaceDriven". isFaceEnhance defaults to true, and the bitmap
     * is capped the same way as in changeAge.
     */
    suspend fun dynamicFace(
        bitmap: Bitmap,
        type: String,
        isFaceEnhance: Boolean = true,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        // Same 2000-pixel rule as changeAge: for example, 1200x2400 is scaled because its height
        // exceeds 2000, and a null scale result throws.
        var bitmap = bitmap
        if (bitmap.width > 2000 || bitmap.height > 2000) {
            bitmap = BitmapUtil.scaleBitmap(bitmap, 2000, 2000)!!
        }
        return EngineRepository.instance
            .startEnergyService(
                "v1/picFaceDriven", options, eventListener, effectId,
                DynamicFaceMultipartImpl(
                    bitmap, type, isFaceEnhance, options
                )
            )
    }

    /**
     * Bitmap-based image-to-image at "v3/imagetoimage", with a Float cfgScale. Two path-based
     * variants below share the same endpoint.
     */
    suspend fun imageToImage(
        bitmap: Bitmap,
        configJson: String,
        cfgScale: Float,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 90000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/imagetoimage", options, eventListener, effectId,
                ImageToImageMultipartImpl(
                    bitmap, configJson, cfgScale, options, effectId, eventListener
                )
            )
    }

    /**
     * Path-based variant of imageToImage at "v3/imagetoimage", taking a Float psnr instead of
     * cfgScale.
     */
    suspend fun image2Image(
        path: String,
        configJson: String,
        psnr:Float,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 90000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/imagetoimage", options, eventListener, effectId,
                Image2ImageMultipartImpl(
                    path, configJson, psnr, options, effectId, eventListener
                )
            )
    }

    /**
     * Same signature and endpoint as image2Image; only the multipart class differs
     * (Image2Image2MultipartImpl).
     */
    suspend fun image2Image2(
        path: String,
        configJson: String,
        psnr:Float,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 90000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/imagetoimage", options, eventListener, effectId,
                Image2Image2MultipartImpl(
                    path, configJson, psnr, options, effectId, eventListener
                )
            )
    }

    /**
     * Uses startEnergyService02 instead of startEnergyService, with "v5/assistantId". options,
     * effectId and eventListener have no defaults here and must be passed explicitly.
     */
    suspend fun getAssistantId(
        assistantId: String,
        options: AiServiceConfig,
        effectId: Map<String, Any>?,
        eventListener: AiServiceOptions?,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService02(
                "v5/assistantId",
                options,
                eventListener,
                effectId,
                GetAssistantIdMultipartImpl(assistantId, options)
            )
    }

    /**
     * Lyrics generation at "v3/texttolyrics". Only the request string and config reach the
     * multipart object.
     */
    suspend fun textToLyrics(
        lyricsRequest: String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/texttolyrics", options, eventListener, effectId,
                TextToLyricsMultipartImpl(
                    lyricsRequest, options
                )
            )
    }

    /**
     * Music generation at "v3/texttomusic" with bounded retries and a download of the result. On
     * success it returns a bean whose data is a local file path instead of the server payload. num
     * counts the attempts left, and the default config passes 600000 as its second argument.
     */
    suspend fun textToMusic(
        configJson: String,
        lyrics: String,
        musicStyle: String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 600000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
        num: Int = 1,
    ): AiServiceResultBean {
        // Stops the recursion below. With the default num = 1, a first OTHER_ERROR leads to a call
        // with num = 0, which lands here and returns the limit bean without sending a second
        // request. With num = 3, up to three requests are made.
        if (num < 1) {
            return AiServiceResultBean(ErrorCode.OTHER_ERROR, "Retry limit exceeded", "")
        }

        // The raw server result. It is returned unchanged unless a download succeeds, the JSON
        // step throws, or an OTHER_ERROR triggers the retry.
        val bean = EngineRepository.instance
            .startEnergyService(
                "v3/texttomusic", options, eventListener, effectId,
                TextToMusicMultipartImpl(configJson, lyrics, musicStyle, options)
            )

        // 下载
        if (bean.errorCode == ErrorCode.SUCCESS) {
            // An empty data string skips parsing and falls through to return the success bean as
            // is.
            if (bean.data.isNotEmpty()) {
                try {
                    // Stays empty until a download succeeds; its emptiness decides whether the
                    // fallback URL is tried and whether a rewritten bean is returned.
                    var musicPath = ""
                    val jsonObject = JSONObject(bean.data)
                    // musicUrl is tried first; a missing key, an empty value, or a null or empty
                    // save path all leave musicPath empty.
                    if (jsonObject.has("musicUrl")) {
                        val musicUrl = jsonObject.optString("musicUrl", "")
                        if (musicUrl.isNotEmpty()) {
                            // The file name comes from the current millisecond time plus ".mp3",
                            // and files go to the "txt2music" cache directory. Two downloads in
                            // the same millisecond would get the same name.
                            val savePath = ServiceApis.downloadFile(
                                musicUrl,
                                "${System.currentTimeMillis()}.mp3",
                                cacheDir = "txt2music"
                            )
                            if (!savePath.isNullOrEmpty()) {
                                musicPath = savePath
                            }
                        }
                    }
                    // musicUrlAlt is consulted only when the primary URL produced no local file,
                    // so at most one file is kept per call.
                    if (musicPath.isEmpty()) {
                        if (jsonObject.has("musicUrlAlt")) {
                            val musicUrlAlt = jsonObject.optString("musicUrlAlt", "")
                            if (musicUrlAlt.isNotEmpty()) {
                                val savePath = ServiceApis.downloadFile(
                                    musicUrlAlt,
                                    "${System.currentTimeMillis()}.mp3",
                                    cacheDir = "txt2music"
                                )
                                if (!savePath.isNullOrEmpty()) {
                                    musicPath = savePath
                                }
                            }
                        }
                    }
                    // Reached with an empty path when neither URL downloaded. Control then leaves
                    // the try block and returns the original bean at the end.
                    if (musicPath.isNotEmpty()) {
                        analysis("文生音_成功率_下载完成")
                        // The rewritten bean keeps the server's message and moves the original
                        // JSON into rawData, so callers can still read the URLs.
                        return AiServiceResultBean(
                            errorCode = ErrorCode.SUCCESS,
                            errorMessage = bean.errorMessage,
                            data = musicPath,
                            rawData = bean.data
                        )
                    }
                } catch (e: Exception) {
                    // Any exception here, including a JSON parse failure on non-object data or a
                    // download failure, returns the unmodified server bean instead of propagating.
                    return bean
                }
            }
        } else if (bean.errorCode == ErrorCode.OTHER_ERROR) {
            // 再次请求
            return textToMusic(configJson, lyrics, musicStyle, options, effectId, eventListener, num - 1)
        }
        // Error codes other than SUCCESS and OTHER_ERROR, and successes whose download found
        // nothing, all end up returning the first bean.
        return bean
    }

    /**
     * Text-to-voice through startEnergyService02 at "v5/texttovoice". No parameter has a default,
     * and only configJson and options go into the multipart object.
     */
    suspend fun textToVoice(
        configJson: String,
        options: AiServiceConfig,
        effectId: Map<String, Any>?,
        eventListener: AiServiceOptions?,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService02(
                "v5/texttovoice",
                options,
                eventListener,
                effectId,
                TextToVoiceMultipartImpl(configJson, options)
            )
    }

    /**
     * Translation at "v5/translation". content, systemMessage and prompt are forwarded in that
     * order to TranslateMultipartImpl.
     */
    suspend fun translate(
        content: String,
        systemMessage: String,
        prompt: String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v5/translation", options, eventListener, effectId,
                TranslateMultipartImpl(
                    content, systemMessage, prompt, options
                )
            )
    }

    /**
     * Swaps one face into several template images at "v3/multimagefaceswap" through
     * startEnergyService02. check defaults to 0 and is forwarded unchanged.
     */
    suspend fun imagesSwapFace(
        face: String,
        templates: List<String>,
        check: Int=0,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService02(
                "v3/multimagefaceswap",
                options,
                eventListener,
                effectId,
                ImagesSwapFaceMultipartImpl(face, templates, check,options, effectId, eventListener)
            )
    }

    /**
     * Single-image face swap at "v3/changeFacePic" through startEnergyService. It takes the same
     * kind of check flag as imagesSwapFace, and the default config passes 90000 as its second
     * argument.
     */
    suspend fun swapFace(
        face: String,
        material: String,
        check: Int=0,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 90000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/changeFacePic",
                options,
                eventListener,
                effectId,
                SwapFaceMultipartImpl(face, material,check, options, effectId, eventListener)
            )
    }

    /**
     * Cutout request for a bitmap at "v1/upload". effectId and the listener are also given to
     * CutoutMultipartImpl.
     */
    suspend fun cutoutImage(
        bitmap: Bitmap,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v1/upload",
                options,
                eventListener,
                effectId,
                CutoutMultipartImpl(bitmap, options, effectId, eventListener)
            )
    }

    /**
     * Object removal at "v3/inpaintUpload" that pairs the bitmap with a mask. Despite the function
     * name, it builds RemoveObjectMultipartImpl.
     */
    suspend fun inpaintImage(
        bitmap: Bitmap,
        maskBitmap: Bitmap,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/inpaintUpload",
                options,
                eventListener,
                effectId,
                RemoveObjectMultipartImpl(
                    bitmap, maskBitmap, options, effectId, eventListener
                )
            )
    }

    /**
     * Sends an image path and an audio path to "v3/adiodriven". Only the config accompanies the
     * two paths into the multipart object.
     */
    suspend fun digital(
        imgPath: String,
        audioPath: String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/adiodriven",
                options,
                eventListener,
                effectId,
                AudioDrivenMultipartImpl(imgPath, audioPath, options)
            )
    }

    /**
     * Image extension at "v3/extendimg", using a mask and a required configJson. The default
     * config passes 90000 as its second argument.
     */
    suspend fun extendImage(
        bitmap: Bitmap,
        maskBitmap: Bitmap,
        configJson: String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 90000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/extendimg",
                options,
                eventListener,
                effectId,
                ExtendImageMultipartImpl(
                    bitmap, maskBitmap, configJson, options, effectId, eventListener
                )
            )
    }

    /**
     * Comic-style request at "v1/comic". type defaults to "1", unlike cartoon's "4", and is
     * forwarded as given.
     */
    suspend fun magicCartoon(
        bitmap: Bitmap,
        type: String = "1",
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v1/comic",
                options,
                eventListener, effectId,
                MagicCartoonMultipartImpl(
                    bitmap, type, options, effectId, eventListener
                )
            )
    }

    /**
     * Crease repair at "v3/aicrease", which needs both the bitmap and a mask. No size cap is
     * applied here, unlike colorImage.
     */
    suspend fun creaseRepair(
        bitmap: Bitmap,
        maskBitmap: Bitmap,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/aicrease",
                options,
                eventListener, effectId,
                CreaseRepairMultipartImpl(bitmap, maskBitmap, options)
            )
    }

    /**
     * Colorization at "v1/addColor", applying the same 2000-pixel cap as changeAge and dynamicFace
     * before building ColorMultipartImpl.
     */
    suspend fun colorImage(
        bitmap: Bitmap,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        var bitmap = bitmap
        // Scales only when a side is strictly greater than 2000; for example, 2001x800 is scaled.
        // The !! turns a null result from scaleBitmap into a thrown NullPointerException.
        if (bitmap.width > 2000 || bitmap.height > 2000) {
            bitmap = BitmapUtil.scaleBitmap(bitmap, 2000, 2000)!!
        }
        return EngineRepository.instance
            .startEnergyService(
                "v1/addColor",
                options,
                eventListener, effectId,
                ColorMultipartImpl(bitmap, options)
            )
    }

    /**
     * Sensitive-content check at "v3/examine". filePath and content both default to empty and are
     * passed through as given, and the default config passes 600_000 as its second argument.
     */
    suspend fun examineSensitive(
        filePath: String = "",
        content: String = "",
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 600_000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/examine",
                options,
                eventListener, effectId,
                ExamineMultipartImpl(filePath, content, options, effectId, eventListener)
            )
    }

    /**
     * Tracking-based mosaic request at "v3/trackupload". trackJson, the toServer flag and
     * autoEffect are all required and forwarded in order.
     */
    suspend fun smartMosaic(
        path: String,
        trackJson: String,
        toServer: Boolean,
        autoEffect:String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 180_000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/trackupload",
                options,
                eventListener, effectId,
                SmartMosaicMultipartImpl(path, trackJson, toServer, autoEffect, options, effectId, eventListener)
            )
    }

    /**
     * Sky replacement at "v3/replaceSky". Only the bitmap and config go into the multipart object.
     */
    suspend fun replaceSkyImage(
        bitmap: Bitmap,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/replaceSky",
                options,
                eventListener, effectId,
                ReplaceSkyMultipartImpl(bitmap, options)
            )
    }

    /**
     * Chat request through startEnergyService02 at "v5/chatgpt". The RequestData is serialized to
     * JSON with a new Gson instance on each call; model and prefix default to empty and become
     * chatModel and platFormId.
     */
    suspend fun gptChat(
        text: RequestData,
        imageSize: String = "16k",
        model: String = "",
        prefix: String = "",
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 120_000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService02(
                "v5/chatgpt",
                options,
                eventListener, effectId,
                ChatMultipartImpl(
                    Gson().toJson(text),
                    imageSize,
                    chatModel = model,
                    platFormId = prefix,
                    aiServiceConfig = options
                )
            )
    }

    /**
     * Face detection on an image URL through startEnergyService02 at "v3/imagefacedetect".
     */
    suspend fun imagesFaceDetect(
        imgUrl: String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService02(
                "v3/imagefacedetect",
                options,
                eventListener, effectId,
                ImageFaceDetectMultipartImpl(imgUrl, options, effectId, eventListener)
            )
    }

    /**
     * Image face swap at "v3/imagefaceswap" using String source entries. imageSwapFaces2 shares
     * this endpoint but takes Int sources.
     */
    suspend fun imageSwapFaces(
        path: String,
        sourceImg: List<String>,
        reference: List<String>,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/imagefaceswap", options, eventListener, effectId,
                ImageSwapFacesMultipartImpl(
                    path, sourceImg, reference, options, effectId, eventListener
                )
            )
    }

    /**
     * Same endpoint as imageSwapFaces, but sourceImg is a list of Int and a quality value,
     * defaulting to 0, is added.
     */
    suspend fun imageSwapFaces2(
        path: String,
        sourceImg: List<Int>,
        reference: List<String>,
        quality: Int = 0,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/imagefaceswap", options, eventListener, effectId,
                ImageSwapFaces2MultipartImpl(
                    path, sourceImg, reference, quality, options, effectId, eventListener
                )
            )
    }


    //声音转文字（语音识别）
    suspend fun voiceConvert(
        filePath: String,
        language: String = "",
        options: AiServiceConfig,
        effectId: Map<String, Any>?,
        eventListener: AiServiceOptions?,
    ): AiServiceResultBean {
        // Transcription through startEnergyService02 at "v5/transcriptions". language defaults to
        // empty, while options, effectId and the listener must be supplied by the caller.
        return EngineRepository.instance
            .startEnergyService02(
                "v5/transcriptions",
                options,
                eventListener,
                effectId,
                VoiceConvertMultipartImpl(
                    filePath, language, options
                )
            )
    }
    //视频人像检测
    suspend fun videoFaceDetect(
        path:String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 120_000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        // Face detection on a video path at "v3/faceDetect". The default config passes 120_000 as
        // its second argument.
        return EngineRepository.instance
            .startEnergyService(
                "v3/faceDetect", options, eventListener, effectId,
                VideoFaceDetectMultipartImpl(path, options, effectId, eventListener)
            )
    }

    //音乐转歌词
    suspend fun musicToLyric(
        fileId:String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 600_000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        // Lyric extraction at "v3/lrc" from a fileId. The second multipart argument is always a
        // fixed empty string, so callers cannot set it through this function.
        return EngineRepository.instance
            .startEnergyService(
                "v3/lrc", options, eventListener, effectId,
                MusicToLyricMultipartImpl(fileId, "", options, effectId, eventListener)
            )
    }

    //闪电抠图（图像抠图）
    suspend fun subjectDetect(
        bitmap: Bitmap,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        // Subject cutout for a bitmap at "v3/detect". Unlike cutoutImage, which uses "v1/upload",
        // it uses a different endpoint and multipart class.
        return EngineRepository.instance
            .startEnergyService(
                "v3/detect",
                options,
                eventListener,
                effectId,
                SubjectDetectMultipartImpl(bitmap, options, effectId, eventListener)
            )
    }

    //智能抠图（视频抠图）
    suspend fun videoMatting(
        filePath:String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 150_000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        // Video matting at "v3/videomatting" for a file path. The default config passes 150_000 as
        // its second argument.
        return EngineRepository.instance
            .startEnergyService(
                "v3/videomatting", options, eventListener, effectId,
                VideoMattingMultipartImpl(filePath, options, effectId, eventListener)
            )
    }

    //智能抠图（视频去除某些元素）
    suspend fun videoRemove(
        filePath:String,
        selectTrack:String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        // Removes tracked elements from a video at "v3/videoremove". selectTrack is a required
        // string forwarded unchanged.
        return EngineRepository.instance
            .startEnergyService(
                "v3/videoremove", options, eventListener, effectId,
                RemoveVideoMultipartImpl(
                    filePath, selectTrack, options, effectId, eventListener
                )
            )
    }

    //音乐翻唱
    suspend fun musicCover(
        refSong: String,
        referRhythm: String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 600_000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        // Cover request at "v3/musiccover" built from refSong and referRhythm. The default config
        // passes 600_000 as its second argument.
        return EngineRepository.instance
            .startEnergyService(
                "v3/musiccover", options, eventListener, effectId,
                MusicCoverMultipartImpl(refSong, referRhythm, options, effectId, eventListener)
            )
    }

    //视频翻译
    suspend fun videoTranslate(
        filePath:String,
        targetLng:String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null,
    ): AiServiceResultBean {
        // Video translation at "v3/videotranslate"; targetLng is forwarded unchanged.
        return EngineRepository.instance
            .startEnergyService(
                "v3/videotranslate", options, eventListener, effectId,
                VideoTranslateMultipartImpl(
                    filePath,
                    targetLng,
                    options,
                    effectId,
                    eventListener
                )
            )
    }

    /**
     * Text-to-image at "v3/texttoimage". Only the prompt JSON and config reach
     * TextToImageMultipartImpl.
     */
    suspend fun textToImage(
        promptJson: String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 150_000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/texttoimage",
                options,
                eventListener, effectId,
                TextToImageMultipartImpl(promptJson, options)
            )
    }
    /**
     * Reference-image generation at "v3/refertoimage": the prompt JSON plus an absolute path to
     * the reference image.
     */
    suspend fun textToImage2(
        promptJson: String,
        refImgAbsPath: String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 150_000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v3/refertoimage",
                options,
                eventListener, effectId,
                TextToImage2MultipartImpl(
                    promptJson,
                    refImgAbsPath,
                    options,
                    effectId,
                    eventListener
                )
            )
    }

    /**
     * Text-to-video at "v3/texttovideo". The prompt JSON is passed as the style argument of
     * TextToVideoMultipartImpl.
     */
    suspend fun textToVideo(
        promptJson: String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 300_000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Named arguments pick style and aiServiceConfig, so any other constructor parameters of
        // TextToVideoMultipartImpl take their own defaults.
        return EngineRepository.instance
            .startEnergyService(
                "v3/texttovideo",
                options,
                eventListener, effectId,
                TextToVideoMultipartImpl(
                    style = promptJson,
                    aiServiceConfig = options
                )
            )
    }
    //文生视频2接口
    suspend fun textToVideo2(
        promptJson: String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 300_000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Same multipart class and inputs as textToVideo; only the endpoint changes, to
        // "v3/texttovideonew".
        return EngineRepository.instance
            .startEnergyService(
                "v3/texttovideonew",
                options,
                eventListener, effectId,
                TextToVideoMultipartImpl(
                    style = promptJson,
                    aiServiceConfig = options
                )
            )
    }
    //文生视频3接口
    suspend fun textToVideo3(
        promptJson: String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 300_000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        // Shares "v3/texttovideonew" with textToVideo2 and the image-to-video variants, but builds
        // TextToVideo3MultipartImpl.
        return EngineRepository.instance
            .startEnergyService(
                "v3/texttovideonew",
                options,
                eventListener, effectId,
                TextToVideo3MultipartImpl(
                    style = promptJson,
                    aiServiceConfig = options
                )
            )
    }


    /**
     * Image-plus-prompt request at "v5/mmchatgpt" through startEnergyService, while multimodalChat
     * reaches the same path through startEnergyService02.
     */
    suspend fun geminiImageToText(
        imagePath: String,
        promptJson: String,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip()),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService(
                "v5/mmchatgpt",
                options,
                eventListener, effectId,
                GeminiImageToTextMultipartImpl(
                    imagePath,
                    promptJson,
                    options,
                    effectId,
                    eventListener
                )
            )
    }

    /**
     * Same body as gptChat except for the path "v5/mmchatgpt": RequestData is serialized with Gson
     * and sent through ChatMultipartImpl.
     */
    suspend fun multimodalChat(
        requestData: RequestData,
        imageSize: String = "16k",
        model: String = "",
        prefix: String = "",
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 120_000),
        effectId: Map<String, Any>? = null,
        eventListener: AiServiceOptions? = null
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService02(
                "v5/mmchatgpt",
                options,
                eventListener, effectId,
                ChatMultipartImpl(
                    Gson().toJson(requestData),
                    imageSize,
                    chatModel = model,
                    platFormId = prefix,
                    aiServiceConfig = options
                )
            )
    }

    /**
     * OCR through startEnergyService02 at "v4/ocr". newLine defaults to true and comes after the
     * listener, which has no default, so callers pass options, effectId and eventListener
     * explicitly.
     */
    suspend fun ocr(
        img: String,
        options: AiServiceConfig,
        effectId: Map<String, Any>?,
        eventListener: AiServiceOptions?,
        newLine: Boolean = true,
    ): AiServiceResultBean {
        return EngineRepository.instance
            .startEnergyService02(
                "v4/ocr",
                options,
                eventListener,
                effectId,
                OcrMultipartImpl(img, options, effectId, eventListener, newLine)
            )
    }

    // AI取消生成
    suspend fun cancelTask(
        aiFunAction: AiFunAction,
        options: AiServiceConfig = AiServiceConfig(AIServiceLib.isVip(), 90000)
    ) {
        // Runs cancelTaskAction on Dispatchers.IO and returns Unit, so the caller receives no
        // result bean from a cancel request.
        withContext(Dispatchers.IO) {
            cancelTaskAction(aiFunAction, options)
        }
    }
}
