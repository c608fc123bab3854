/*
 * Builds a voice-to-text request that sends the whole audio file as bytes in a form part. Signed
 * parameters for language, duration and the transcription platform go alongside it. The file at
 * filePath is read fully into memory before any part is created. A missing file therefore throws
 * from FileInputStream and no list is returned.
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.BufferedInputStream
import java.io.FileInputStream

class VoiceConvert02MultipartImpl(
    var filePath: String,
    var lang: String,
    private val seconds: String,
    var aiServiceConfig: AiServiceConfig
) : Multipart {
    override fun aiFunType(): AiFunAction {
        return AiFunAction.VOICE_TO_TEXT
    }

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val parts = ArrayList<MultipartBody.Part>()
        val consumePoints = if (aiServiceConfig.isVip) "99" else "50"
        // use closes both streams even if readBytes throws. The 8192 buffer only affects how the
        // file is read; the whole content still ends up in one array.
        val bytes = BufferedInputStream(FileInputStream(filePath), 8192).use { input ->
            input.readBytes()
        }
        // fileName is a fixed value and does not depend on filePath.
        parts.add(MultipartBody.Part.createFormData("fileName", "_voice.mp4"))
        // The bytes go under the form name "head_img" with filename "_voice.mp4". Offset 0 and
        // bytes.size send the full array.
        parts.add(
            MultipartBody.Part.createFormData(
                "head_img", "_voice.mp4", bytes.toRequestBody("app/octet-stream".toMediaTypeOrNull(), 0, bytes.size)
            )
        )
        // lang and seconds are signed exactly as the caller passed them, with no checks here.
        ServiceConfigs.getDecryptAndSign(
            consumePoints, aiFunType(),
            "platFormId" to "OpenAIChatGPT-transcriptions",
            "lang" to lang,
            "pointId" to aiServiceConfig.pointId,
            "seconds" to seconds,
            "consumeType" to aiServiceConfig.consumeType
        ).also {
            // decrypt and sign are appended after the two file-related parts.
            parts.add(MultipartBody.Part.createFormData("decrypt", it.first))
            parts.add(MultipartBody.Part.createFormData("sign", it.second))
        }
        return parts
    }
}
