/*
 * Builds the multipart form for an age-change request from a bitmap. It follows the same steps as
 * the cartoon request: encode to WEBP, add imageFileName and head_img parts, then add the signed
 * decrypt and sign parts. The target age is sent only inside the signature, as the string value of
 * "ageInfos".
 */
package com.sysalor.aiservice.repository.multipart.energy

import android.graphics.Bitmap

import com.sysalor.aiservice.AIServiceLib
import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart

import java.io.ByteArrayOutputStream

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

internal class ChangeAgeMultipartImpl(
    var bitmap: Bitmap,
    private val age: Int,
    var aiServiceConfig: AiServiceConfig,
) : Multipart {

    override fun aiFunType(): AiFunAction = AiFunAction.ENERGY_CHANGE_AGE

    override suspend fun getMultipartBodyParts(): MutableList<MultipartBody.Part> {
        val multipartBodies = mutableListOf<MultipartBody.Part>()
        val outputStream = ByteArrayOutputStream()
        // A null isVip throws NullPointerException here because of the force-unwrap.
        val functionType = if (aiServiceConfig.isVip!!) "99" else "50"
        // The buffer is filled before head_img reads it with toByteArray, so this line must run
        // first.
        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, outputStream)
        val fileName = "${AIServiceLib.appId}_change_age.webp"
        multipartBodies.add(MultipartBody.Part.createFormData("imageFileName", fileName))
        val partData = "decrypt"
        multipartBodies.add(
            MultipartBody.Part.createFormData(
                "head_img",
                fileName,
                RequestBody.create("app/octet-stream".toMediaTypeOrNull(), outputStream.toByteArray())
            )
        )
        // The Int age is turned into text for signing; for example, an age of 30 is signed as
        // ageInfos "30", alongside pointId and consumeType.
        val sign = ServiceConfigs.getDecryptAndSign(
            functionType,
            aiFunType(),
            *arrayOf(Pair("ageInfos", age.toString()), Pair("pointId", aiServiceConfig.pointId), Pair("consumeType", aiServiceConfig.consumeType))
        )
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
