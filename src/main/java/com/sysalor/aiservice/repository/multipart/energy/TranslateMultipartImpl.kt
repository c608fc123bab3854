/*
 * Builds a translation form with four parts in order: "sign", "source", "target" and "content".
 * The signature covers source, target, pointId and consumeType; the text to translate is sent but
 * not signed.
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart

import okhttp3.MultipartBody

class TranslateMultipartImpl(
    var content: String,
    var source: String,
    var target: String,
    var aiServiceConfig: AiServiceConfig
) : Multipart {
    override fun aiFunType() = AiFunAction.TRANSLATION

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        // Same VIP-based first signing argument as the other builders.
        val vip = if (aiServiceConfig.isVip) "99" else "50"
        val parts = mutableListOf<MultipartBody.Part>()

        // The pair holds (decrypt, sign); only the sign is sent
        MultipartBody.Part.createFormData(
            "sign",
            ServiceConfigs.getDecryptAndSign(
                vip,
                aiFunType(),
                "source" to source,
                "target" to target,
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            ).second
        ).let(parts::add)

        // Source and target are sent as their own fields as well as being signed, so each must
        // match the value passed to the signing call above.
        MultipartBody.Part.createFormData("source", source).let(parts::add)
        MultipartBody.Part.createFormData("target", target).let(parts::add)
        MultipartBody.Part.createFormData("content", content).let(parts::add)

        return parts
    }
}
