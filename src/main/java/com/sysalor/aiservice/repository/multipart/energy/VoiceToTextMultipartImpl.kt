/*
 * Builds the same voice upload parts as the other voice class, and its parts follow the same
 * order. It has two differences: the file is opened inside Dispatchers.IO, and only pointId and
 * consumeType are signed. The whole file is buffered into one byte array before any part is
 * created. The returned list ends with the "decrypt" and "sign" values, which come from one
 * getDecryptAndSign call.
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

class VoiceToTextMultipartImpl(
    var filePath: String,
    private val aiServiceConfig: AiServiceConfig
) : Multipart {
    override fun aiFunType(): AiFunAction = AiFunAction.VOICE_TO_TEXT

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val list = arrayListOf<MultipartBody.Part>()
        val vipLevel = if (aiServiceConfig.isVip) "99" else "50"
        // Only the opening of the stream runs on Dispatchers.IO; readBytes below runs back on the
        // caller's context.
        val inputStream = withContext(Dispatchers.IO) {
            FileInputStream(filePath)
        }
        // use closes the stream even when reading throws, so the exception reaches the caller
        // without a leaked handle.
        val bytes = inputStream.buffered().use {
            it.readBytes()
        }
        val fileName = "${System.currentTimeMillis()}" + "_voice.mp4"
        list.add(MultipartBody.Part.createFormData("fileName", fileName))
        list.add(
            MultipartBody.Part.createFormData(
                "head_img",
                fileName,
                bytes.toRequestBody("app/octet-stream".toMediaTypeOrNull(), 0, bytes.size)
            )
        )

        // Only two key-value pairs are signed here, and no seconds or platform id, although
        // aiFunType matches the other voice class.
        val sign = ServiceConfigs.getDecryptAndSign(
            vipLevel,
            aiFunType(),
             "pointId" to aiServiceConfig.pointId,
             "consumeType" to aiServiceConfig.consumeType
        )
        list.add(MultipartBody.Part.createFormData("decrypt", sign.first))
        list.add(MultipartBody.Part.createFormData("sign", sign.second))

        return list
    }
}
