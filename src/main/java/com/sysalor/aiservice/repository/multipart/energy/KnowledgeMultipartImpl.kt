/*
 * Builds the multipart request for the knowledge operation. operateType and content go as plain
 * form fields, while the billing fields and the user id from AsUtil go to
 * ServiceConfigs.getDecryptAndSign, whose pair fills the decrypt and sign fields.
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart
import com.sysalor.aiservice.util.AsUtil
import okhttp3.MultipartBody

internal class KnowledgeMultipartImpl(
    private val operateType: String = "llm",//操作类型
    private val content: String,//内容
    private val config: AiServiceConfig
) : Multipart {
    override fun aiFunType(): AiFunAction {
        return AiFunAction.KNOWLEDGE_OPERATE
    }

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val multiparts = ArrayList<MultipartBody.Part>()

        // Chosen only by config.isVip and passed as the first argument to getDecryptAndSign.
        val vipStr = if (config.isVip) "99" else "50"

        //内容
        multiparts.add(
            MultipartBody.Part.createFormData("operateType", operateType)
        )
        multiparts.add(
            MultipartBody.Part.createFormData("content", content)
        )

        // operateType and content are not among the signed values; only pointId, consumeType and
        // userId are.
        val pairs = ServiceConfigs.getDecryptAndSign(
            vipStr,
            aiFunType(),
            Pair("pointId", config.pointId),
            Pair("consumeType", config.consumeType),
            Pair("userId", AsUtil.getUserId())
        )
        multiparts.add(
            MultipartBody.Part.createFormData("decrypt", pairs.first)
        )
        multiparts.add(
            MultipartBody.Part.createFormData("sign", pairs.second)
        )

        return multiparts
    }
}
