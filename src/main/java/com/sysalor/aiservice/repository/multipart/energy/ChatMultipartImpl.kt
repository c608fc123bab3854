/*
 * Builds the multipart form for a chat request. The message goes out as a plain content field.
 * Model, pointId, consumeType and any non-empty chatModel or platFormId go to getDecryptAndSign,
 * whose pair fills the decrypt and sign fields.
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart
import okhttp3.MultipartBody

class ChatMultipartImpl(
    var message: String,
    private val model: String = "16k",
    private val chatModel: String = "",
    private val platFormId: String = "",

    var aiServiceConfig: AiServiceConfig
) : Multipart {
    override fun aiFunType() = AiFunAction.AI_CHAT

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val multipartBodyParts = mutableListOf<MultipartBody.Part>()
        val pay = if (aiServiceConfig.isVip) "99" else "50"

        multipartBodyParts.add(MultipartBody.Part.createFormData("content", message))
        val pairs = arrayListOf(
            Pair("model", model),
            Pair("pointId", aiServiceConfig.pointId),
            Pair("consumeType", aiServiceConfig.consumeType)
        )
        // Empty strings, the defaults, leave these keys out of the signed pairs rather than
        // sending them blank; e.g. with chatModel set and platFormId empty, four pairs are signed.
        if (chatModel.isNotEmpty()) pairs.add(Pair("chatModel", chatModel))
        if (platFormId.isNotEmpty()) pairs.add(Pair("platFormId", platFormId))

        val decryptAndSign = ServiceConfigs.getDecryptAndSign(
            pay,
            aiFunType(),
            *pairs.toTypedArray()
        )
        multipartBodyParts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
        multipartBodyParts.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))
        return multipartBodyParts
    }
}
