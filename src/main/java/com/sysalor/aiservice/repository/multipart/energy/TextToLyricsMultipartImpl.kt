/*
 * Builds the form for a text-to-lyrics request, which holds a single "sign" part. The prompt text
 * reaches the request only as one of the signed fields, along with pointId and consumeType.
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart

import okhttp3.MultipartBody

class TextToLyricsMultipartImpl(var text: String, var aiServiceConfig: AiServiceConfig) : Multipart {
    override fun aiFunType(): AiFunAction = AiFunAction.TEXT_TO_LYRICS

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        // Same VIP-dependent first signing argument as the other builders.
        val vip = if (aiServiceConfig.isVip) "99" else "50"
        val parts = mutableListOf<MultipartBody.Part>()

        // The pair holds (decrypt, sign); only the sign is sent
        MultipartBody.Part.createFormData(
            "sign",
            ServiceConfigs.getDecryptAndSign(
                vip,
                aiFunType(),
                "prompt" to text,
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            ).second
        ).let(parts::add)

        // No "content" part is added, so the returned list has exactly one element.
        return parts
    }
}
