/*
 * Builds the multipart form for the audio-driven request. An image file and an audio file are each
 * read fully into memory and attached as binary parts, followed by a signed parameter block. Each
 * file adds a plain "fileName" field and then a file part with the same timestamped name, so the
 * image pair always comes before the audio pair. The signing step runs last and uses the VIP flag,
 * the action type and the point and consume settings from aiServiceConfig; its result becomes the
 * "decrypt" and "sign" fields.
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 音频驱动
 */
class AudioDrivenMultipartImpl(
    private val imagePath: String,
    private val audioPath: String,
    var aiServiceConfig: AiServiceConfig
) : Multipart {
    override fun aiFunType(): AiFunAction = AiFunAction.AUDIO_DRIVEN

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val bodyParts = arrayListOf<MultipartBody.Part>()
        // VIP users get "99" and everyone else "50", and this string is the first argument to
        // getDecryptAndSign.
        val vipFeeFlag = if (aiServiceConfig.isVip) "99" else "50"

        //传入图片
        withContext(Dispatchers.IO) { FileInputStream(imagePath) }.buffered().use { inputStream ->
            val imageBytes = inputStream.readBytes()
            // The name is the current time in milliseconds plus a fixed suffix, such as
            // 1700000000000_image.png, and it always ends in .png whatever the image's real
            // format.
            val fileName = "${System.currentTimeMillis()}_image.png"
            val requestBody = imageBytes.toRequestBody("app/octet-stream".toMediaTypeOrNull(), 0, imageBytes.size)
            bodyParts.add(MultipartBody.Part.createFormData("fileName", fileName))
            bodyParts.add(MultipartBody.Part.createFormData("imagefile", fileName, requestBody))
        }

        //传入音频
        withContext(Dispatchers.IO) { FileInputStream(audioPath) }.buffered().use { inputStream ->
            val audioBytes = inputStream.readBytes()
            val fileName = "${System.currentTimeMillis()}_audio.wav"
            val requestBody = audioBytes.toRequestBody("app/octet-stream".toMediaTypeOrNull(), 0, audioBytes.size)
            bodyParts.add(MultipartBody.Part.createFormData("fileName", fileName))
            bodyParts.add(MultipartBody.Part.createFormData("audiofile", fileName, requestBody))
        }



        // The switch parameter is always "false" for this action, and the first and second values
        // of the returned pair become the decrypt and sign fields.
        ServiceConfigs.getDecryptAndSign(
            vipFeeFlag,
            aiFunType(),
            Pair("switch", "false"),
            Pair("pointId", aiServiceConfig.pointId),
            Pair("consumeType", aiServiceConfig.consumeType)
        ).apply {
            bodyParts.add(MultipartBody.Part.createFormData("decrypt", first))
            bodyParts.add(MultipartBody.Part.createFormData("sign", second))
        }

        return bodyParts
    }
}
