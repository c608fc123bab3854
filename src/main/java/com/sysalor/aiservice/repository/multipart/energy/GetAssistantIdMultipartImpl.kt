/*
 * Builds the form for an assistant-id request: "decrypt" and "sign" parts come from ServiceConfigs
 * using only the tier and action. The caller's config JSON follows as "content".
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart

import kotlin.Pair

import okhttp3.MultipartBody

import org.json.JSONObject

class GetAssistantIdMultipartImpl(private val configJson: String, var aiServiceConfig: AiServiceConfig) :
    Multipart {

    override fun aiFunType(): AiFunAction {
        return AiFunAction.GET_ASSISTANT_ID
    }

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val vipInt = if (aiServiceConfig.isVip) "99" else "50"
        val list = arrayListOf<MultipartBody.Part>()
        // JSONObject throws JSONException on malformed configJson, so nothing is built; valid
        // input is re-serialised before it is sent.
        val jsonObj = JSONObject(configJson)

        val signAndDecrypt = ServiceConfigs.getDecryptAndSign(vipInt, aiFunType())
        list.add(MultipartBody.Part.createFormData("decrypt", signAndDecrypt.first, ))
        list.add(MultipartBody.Part.createFormData("sign", signAndDecrypt.second))

        list.add(MultipartBody.Part.createFormData("content", jsonObj.toString()))

        return list
    }
}
