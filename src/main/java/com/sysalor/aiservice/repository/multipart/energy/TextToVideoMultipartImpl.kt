/*
 * Builds the plain text-to-video form: a "sign" part over style, pointId and consumeType, then a
 * "content" part with the style string as given. Unlike the JSON-based video builder, this one
 * neither parses nor changes style.
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart

import okhttp3.MultipartBody

class TextToVideoMultipartImpl constructor(var style: String, var aiServiceConfig: AiServiceConfig) :
    Multipart {
    override fun aiFunType() = AiFunAction.TEXT_TO_VIDEO

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val vip = if (aiServiceConfig.isVip) "99" else "50"
        val parts = mutableListOf<MultipartBody.Part>()

        // The pair holds (decrypt, sign); only the sign is sent
        val sign = ServiceConfigs.getDecryptAndSign(
            vip,
            aiFunType(),
            "style" to style,
            "pointId" to aiServiceConfig.pointId,
            "consumeType" to aiServiceConfig.consumeType
        ).second

        MultipartBody.Part.createFormData(
            "sign",
            sign
        ).let(parts::add)

        MultipartBody.Part.createFormData("content", style).let(parts::add)

        return parts
    }
}
