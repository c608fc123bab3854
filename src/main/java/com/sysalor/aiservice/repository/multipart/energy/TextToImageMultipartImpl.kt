/*
 * Builds the multipart form for a text-to-image request: a signed "sign" part, then a "content"
 * part carrying the raw style string. The signature covers style, pointId and consumeType under
 * the TEXT_TO_IMAGE action.
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart

import okhttp3.MultipartBody

class TextToImageMultipartImpl constructor(var style: String, var aiServiceConfig: AiServiceConfig) :
    Multipart {
    override fun aiFunType() = AiFunAction.TEXT_TO_IMAGE

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        // The first argument to the signing call depends only on the VIP flag.
        val vip = if (aiServiceConfig.isVip) "99" else "50"
        val parts = mutableListOf<MultipartBody.Part>()

        // The pair holds (decrypt, sign); only the sign is sent
        MultipartBody.Part.createFormData(
            "sign",
            ServiceConfigs.getDecryptAndSign(
                vip,
                aiFunType(),
                "style" to style,
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            ).second
        ).let(parts::add)
        // Style is sent unchanged here and is also one of the signed fields, so both take the same
        // value.
        MultipartBody.Part.createFormData("content", style).let(parts::add)
        return parts
    }
}
