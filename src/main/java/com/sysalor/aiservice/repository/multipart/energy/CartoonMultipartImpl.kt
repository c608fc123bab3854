/*
 * Builds the multipart form for a cartoon-style request from an in-memory bitmap. The bitmap is
 * encoded once to WEBP and sent as raw bytes under "head_img". cartoonType, pointId and
 * consumeType are not sent as parts; they are only passed to the signing call, whose pair becomes
 * the "decrypt" and "sign" parts. The parts come in this order: imageFileName, head_img, decrypt,
 * sign, mattingType.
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

internal class CartoonMultipartImpl(
    var bitmap: Bitmap,
    var cartoonType: String = "4",
    private val aiServiceConfig: AiServiceConfig
) : Multipart {

    override fun aiFunType(): AiFunAction = AiFunAction.ENERGY_CARTOON

    override suspend fun getMultipartBodyParts(): MutableList<MultipartBody.Part> {
        val multipartBodies = mutableListOf<MultipartBody.Part>()
        val outputStream = ByteArrayOutputStream()
        val functionType =
            if (aiServiceConfig.isVip!!) "99" else "50"
        // compress fills outputStream here, before its bytes are read for the head_img part below,
        // so this call must stay ahead of that part.
        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, outputStream)
        // With appId "abc" the name is "abc_cartoon.webp"; the same name is used both as the
        // imageFileName value and as the file name of head_img.
        val fileName = "${AIServiceLib.appId}_cartoon.webp"
        multipartBodies.add(MultipartBody.Part.createFormData("imageFileName", fileName))
        val partData = "decrypt"
        multipartBodies.add(
            MultipartBody.Part.createFormData(
                "head_img",
                fileName,
                RequestBody.create("app/octet-stream".toMediaTypeOrNull(), outputStream.toByteArray())
            )
        )
        // The spread array is passed to the vararg parameter, so the three pairs are signed in the
        // order cartoonType, pointId, consumeType.
        val sign = ServiceConfigs.getDecryptAndSign(
            functionType,
            aiFunType(),
            *arrayOf(
                Pair("cartoonType", cartoonType),
                Pair("pointId", aiServiceConfig.pointId),
                Pair("consumeType", aiServiceConfig.consumeType)
            )
        )
        multipartBodies.add(MultipartBody.Part.createFormData(partData, sign.first))
        multipartBodies.add(
            MultipartBody.Part.createFormData(
                "sign",
                sign.second
            )
        )
        // mattingType is a fixed value added after the signature parts and is not passed to
        // getDecryptAndSign.
        multipartBodies.add(
            MultipartBody.Part.createFormData(
                "mattingType",
                "6"
            )
        )
        return multipartBodies
    }
}
