/*
 * Builds the multipart form for the sky-replacement action from an in-memory bitmap. The image is
 * encoded to WEBP, named with a random UUID, and sent as both a file-name part and a file part,
 * followed by decrypt and sign parts produced by ServiceConfigs.getDecryptAndSign.
 */
package com.sysalor.aiservice.repository.multipart.energy

import android.graphics.Bitmap
import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.ByteArrayOutputStream
import java.util.UUID

class ReplaceSkyMultipartImpl(
    var bitmap: Bitmap,
    var aiServiceConfig: AiServiceConfig
) : Multipart {
    override fun aiFunType(): AiFunAction {
        return AiFunAction.ENERGY_REPLACE_SKY
    }

    override suspend fun getMultipartBodyParts(): MutableList<MultipartBody.Part> {
        val multipartList = mutableListOf<MultipartBody.Part>()

        val byteArrayOutputStream = ByteArrayOutputStream()
        val level = if (aiServiceConfig.isVip) "99" else "50"
        // Quality 100 is passed to the encoder, and the whole encoded image stays in memory until
        // the byte array is copied into the request body.
        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, byteArrayOutputStream)
        // The same generated name is used for the imageFileName part and as the head_img file
        // name, and each call yields a fresh name.
        val fileName = "${UUID.randomUUID()}_replaceSky.webp"
        // 1. file name
        multipartList.add(
            MultipartBody.Part.createFormData(
                "imageFileName", fileName
            )
        )
        // 2. image file
        multipartList.add(
            MultipartBody.Part.createFormData(
                "head_img", fileName,
                RequestBody.create("app/octet-stream".toMediaTypeOrNull(), byteArrayOutputStream.toByteArray())
            )
        )
        // Only pointId and consumeType are signed, so the image and its name are sent outside the
        // signature.
        val result = ServiceConfigs.getDecryptAndSign(level, aiFunType(), Pair("pointId", aiServiceConfig.pointId), Pair("consumeType", aiServiceConfig.consumeType))
        // 3. decrypt and sign
        multipartList.add(
            MultipartBody.Part.createFormData(
                "decrypt", result.first
            )
        )
        multipartList.add(
            MultipartBody.Part.createFormData(
                "sign", result.second
            )
        )
        return multipartList
    }
}
