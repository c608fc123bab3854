/*
 * Builds the multipart form for noise separation in one of two ways. When audioUrl is non-empty,
 * the URL goes into the signed parameters under "head_img" and the form holds only the "decrypt"
 * and "sign" fields, with no file read. Otherwise the file at audioPath is loaded into memory and
 * attached as a "head_img" file part after a "fileName" field, then signed without the URL. Both
 * sources default to empty strings, so if neither is given the file branch runs and opening the
 * empty path throws.
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart
import com.sysalor.aiservice.util.FileUtil
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 音频分离
 */
class AudioSeparateMultipartImpl(
    private val audioPath: String = "",
    private val audioUrl: String = "",
    var aiServiceConfig: AiServiceConfig
) : Multipart {
    override fun aiFunType(): AiFunAction = AiFunAction.NOISE_SEPARATOR

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val bodyParts = arrayListOf<MultipartBody.Part>()
        val vipFeeFlag = if (aiServiceConfig.isVip) "99" else "50"

        // The URL takes priority, so if both are set, audioPath is ignored.
        if (audioUrl.isNotEmpty()) {
            ServiceConfigs.getDecryptAndSign(
                vipFeeFlag,
                aiFunType(),
                Pair("head_img", audioUrl),
                Pair("pointId", aiServiceConfig.pointId),
                Pair("consumeType", aiServiceConfig.consumeType)
            ).apply {
                bodyParts.add(MultipartBody.Part.createFormData("decrypt", first))
                bodyParts.add(MultipartBody.Part.createFormData("sign", second))
            }
            return bodyParts
        }

        withContext(Dispatchers.IO) { FileInputStream(audioPath) }.buffered().use { inputStream ->
            val audioBytes = inputStream.readBytes()
            // The source file's extension is kept when FileUtil returns one, and when it returns
            // null the name ends in _audio.mp3.
            val extension = FileUtil.getFileExtension(audioPath) ?: ".mp3"
            val fileName = "${System.currentTimeMillis()}_audio$extension"
            val requestBody = audioBytes.toRequestBody("app/octet-stream".toMediaTypeOrNull(), 0, audioBytes.size)
            bodyParts.add(MultipartBody.Part.createFormData("fileName", fileName))
            bodyParts.add(MultipartBody.Part.createFormData("head_img", fileName, requestBody))
        }

        // Unlike in the URL branch, no head_img pair is signed here, because the uploaded file
        // part itself carries that name.
        ServiceConfigs.getDecryptAndSign(
            vipFeeFlag,
            aiFunType(),
            Pair("pointId", aiServiceConfig.pointId),
            Pair("consumeType", aiServiceConfig.consumeType)
        ).apply {
            bodyParts.add(MultipartBody.Part.createFormData("decrypt", first))
            bodyParts.add(MultipartBody.Part.createFormData("sign", second))
        }

        return bodyParts
    }
}
