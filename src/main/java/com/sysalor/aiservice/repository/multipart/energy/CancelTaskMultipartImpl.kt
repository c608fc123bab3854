/*
 * Builds the form parts for a cancel-task request. The file id is not sent as a part of its own;
 * it goes only into the signing call, whose returned pair becomes a "decrypt" part followed by a
 * "sign" part.
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart

import okhttp3.MultipartBody

internal class CancelTaskMultipartImpl(
    var fileId: String,
    var aiServiceConfig: AiServiceConfig
) : Multipart {
    override fun aiFunType(): AiFunAction = AiFunAction.CANCEL_TASK
    override suspend fun getMultipartBodyParts(): MutableList<MultipartBody.Part> {
        // isVip is force-unwrapped, so a config whose isVip is null throws NullPointerException
        // before any part is built; true selects "99", false selects "50".
        val functionType = if (aiServiceConfig.isVip!!) "99" else "50"
        val multipartBodies = mutableListOf<MultipartBody.Part>()
        val sign = ServiceConfigs.getDecryptAndSign(functionType, aiFunType(), Pair("fileId", fileId))
        val partData = "decrypt"
        multipartBodies.add(MultipartBody.Part.createFormData(partData, sign.first))
        multipartBodies.add(
            MultipartBody.Part.createFormData(
                "sign",
                sign.second
            )
        )
        return multipartBodies
    }
}
