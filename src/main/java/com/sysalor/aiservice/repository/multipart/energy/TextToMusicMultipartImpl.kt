/*
 * Builds the form for a text-to-music request as a single "sign" part. Its signed fields are
 * requestType, songDescription, songStyle, pointId and consumeType, in that order. The three song
 * values are fixed at construction, while the config property can be replaced before the call.
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart

import okhttp3.MultipartBody

class TextToMusicMultipartImpl(
    val requestType: String,
    val songStyle: String,
    val songDescription: String,
    var aiServiceConfig: AiServiceConfig
) : Multipart {
    override fun aiFunType(): AiFunAction = AiFunAction.TEXT_TO_MUSIC

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val vip = if (aiServiceConfig.isVip) "99" else "50"
        val parts = mutableListOf<MultipartBody.Part>()

        // The pair holds (decrypt, sign); only the sign is sent
        MultipartBody.Part.createFormData(
            "sign",
            ServiceConfigs.getDecryptAndSign(
                vip,
                aiFunType(),
                "requestType" to requestType,
                "songDescription" to songDescription,
                "songStyle" to songStyle,
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            ).second
        ).let(parts::add)

        // The list holds only the sign part; none of the song values is sent as its own form
        // field.
        return parts
    }
}
