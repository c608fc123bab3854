/*
 * Builds a text-to-voice form from a JSON config string. It adds a "sign" part covering only
 * pointId and consumeType, then a "content" part with the config re-serialized.
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart

import okhttp3.MultipartBody

import org.json.JSONObject

class TextToVoiceMultipartImpl constructor(
    val configJson: String,
    var aiServiceConfig: AiServiceConfig
) :
    Multipart {
    override fun aiFunType() = AiFunAction.TEXT_TO_VOICE

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val vip = if (aiServiceConfig.isVip) "99" else "50"
        val parts = mutableListOf<MultipartBody.Part>()

        // Parsing happens first, so invalid JSON throws before any signing. The re-serialized text
        // may differ from the input in whitespace.
        val contentJson = JSONObject(configJson)

        // The pair holds (decrypt, sign); only the sign is sent
        val sign = ServiceConfigs.getDecryptAndSign(
            vip,
            aiFunType(),
            "pointId" to aiServiceConfig.pointId,
            "consumeType" to aiServiceConfig.consumeType
        ).second

        MultipartBody.Part.createFormData(
            "sign",
            sign
        )
            .let(parts::add)

        MultipartBody.Part.createFormData("content", contentJson.toString())
            .let(parts::add)

        return parts
    }
}
