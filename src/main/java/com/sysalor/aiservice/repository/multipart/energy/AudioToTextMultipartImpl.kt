/*
 * Builds the multipart form for speech-to-text. The audio file is attached as a "head_img" part,
 * and the recognition options travel inside the signed parameter block rather than as form fields.
 * Unlike the other two builders, it streams the file through File.asRequestBody instead of reading
 * it into a byte array, and it adds no separate fileName field.
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * 语音转文本接口
 */
class AudioToTextMultipartImpl(
    private val audioPath: String,
    private val use_itn: Boolean = false,
    private val dirtFilter: Boolean = false,
    private val captionType: String = "auto",
    private val usePunc: Boolean = false,
    private val language: String,
    var aiServiceConfig: AiServiceConfig
) : Multipart {

    override fun aiFunType(): AiFunAction = AiFunAction.AUDIO_TO_TEXT

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val vipFeeFlag = if (aiServiceConfig.isVip) "99" else "50"
        val multipartBodyParts = arrayListOf<MultipartBody.Part>()
        // The file is not opened here, because OkHttp reads it when the body is written, so a
        // missing file fails at send time rather than in this method.
        val requestBody = "audio/*".toMediaTypeOrNull().let {
            File(audioPath).asRequestBody(it)
        }
        // The full audioPath, including its directories, is sent as the part's filename.
        multipartBodyParts.add(
            MultipartBody.Part.createFormData(
                "head_img",
                audioPath,
                requestBody
            )
        )
        // The Boolean options are sent as the strings "true" or "false", and captionType defaults
        // to "auto" while language has no default.
        ServiceConfigs.getDecryptAndSign(
            vipFeeFlag,
            aiFunType(),
            Pair("use_itn", use_itn.toString()),
            Pair("dirt_filter", dirtFilter.toString()),
            Pair("caption_type", captionType),
            Pair("use_punc", usePunc.toString()),
            Pair("language", language),
            Pair("pointId", aiServiceConfig.pointId),
            Pair("consumeType", aiServiceConfig.consumeType)
        ).apply {
            multipartBodyParts.add(MultipartBody.Part.createFormData("decrypt", first))
            multipartBodyParts.add(MultipartBody.Part.createFormData("sign", second))
        }
        return multipartBodyParts
    }
}
