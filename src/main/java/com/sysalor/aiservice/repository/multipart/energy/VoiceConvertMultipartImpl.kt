/*
 * Turns the audio file at filePath into multipart parts: the whole file is read into memory and
 * attached under a timestamped name. Then the pair returned by ServiceConfigs.getDecryptAndSign is
 * added as "decrypt" and "sign". The signed values include a fixed platform id, seconds, and the
 * config's point id and consume type. A missing file makes FileInputStream throw.
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart

import java.io.FileInputStream

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class VoiceConvertMultipartImpl(
    var filePath: String,
    private val seconds: String,
    var aiServiceConfig: AiServiceConfig
) : Multipart {
    override fun aiFunType(): AiFunAction = AiFunAction.VOICE_TO_TEXT

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val list = arrayListOf<MultipartBody.Part>()
        // Picks "99" when the config is VIP and "50" otherwise; it is only passed to
        // getDecryptAndSign, never sent as its own part.
        val vipLevel = if (aiServiceConfig.isVip) "99" else "50"
        val bytes = FileInputStream(filePath).buffered().use {
            it.readBytes()
        }
        // The same name goes into both the "fileName" field and the file part's filename, so calls
        // within one millisecond repeat it.
        val fileName = "${System.currentTimeMillis()}" + "_voice.mp4"
        list.add(MultipartBody.Part.createFormData("fileName", fileName))
        list.add(
            MultipartBody.Part.createFormData(
                "head_img",
                fileName,
                bytes.toRequestBody("app/octet-stream".toMediaTypeOrNull(), 0, bytes.size)
            )
        )

        val sign = ServiceConfigs.getDecryptAndSign(
            vipLevel,
            aiFunType(),
             "platFormId" to "OpenAIChatGPT",
             "pointId" to aiServiceConfig.pointId,
             "seconds" to seconds,
             "consumeType" to aiServiceConfig.consumeType
        )
        list.add(MultipartBody.Part.createFormData("decrypt", sign.first))
        list.add(MultipartBody.Part.createFormData("sign", sign.second))

        return list
    }
}
