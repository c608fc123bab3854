/*
 * Builds the multipart form for the VOLC_GENERAL_SEGMENT action from one bitmap.
 * getMultipartBodyParts compresses the image into memory and uploads it under a name built from
 * the current time. It then appends decrypt and sign fields that ServiceConfigs derives from the
 * action alias, pointId, consumeType and a code chosen by the VIP flag.
 */
package com.sysalor.aiservice.repository.multipart.volcano

import android.graphics.Bitmap
import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart
import java.io.ByteArrayOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 通用抠图
 */
class GeneralSegmentMultipartImpl(
    var bitmap: Bitmap,
    private val serviceConfig: AiServiceConfig,
) : Multipart {
    override fun aiFunType(): AiFunAction = AiFunAction.VOLC_GENERAL_SEGMENT

    override suspend fun getMultipartBodyParts(): MutableList<MultipartBody.Part> {
        val multipartList = mutableListOf<MultipartBody.Part>()
        val outputStream = ByteArrayOutputStream()
        // isVip maps to one of two fixed codes, and this code feeds only the signing call.
        val vipEncryptCode = if (serviceConfig.isVip) "99" else "50"

        bitmap.compress(
            serviceConfig.bitmapCompress,
            100,
            outputStream
        )

        // For example, 1234 millis with JPEG gives 1234_general_segment.JPEG; two calls within the
        // same millisecond produce the same name.
        val imageName =
            System.currentTimeMillis()
                .toString() + "_general_segment." + serviceConfig.bitmapCompress.name
        multipartList.add(
            MultipartBody.Part.createFormData(
                "imageFileName", imageName
            )
        )
        // Sent under the same name as the imageFileName field, carrying the bytes written by
        // compress above.
        multipartList.add(
            MultipartBody.Part.createFormData(
                "imageFile", imageName,
                outputStream.toByteArray().toRequestBody(
                    "app/octet-stream".toMediaTypeOrNull()
                )
            )
        )

        val decryptAndSign = ServiceConfigs.getVolcanoDecryptAndSign(
            vipEncryptCode,
            Pair("Action", AiFunAction.VOLC_GENERAL_SEGMENT.aliasName),
            Pair("pointId", serviceConfig.pointId),
            Pair("consumeType", serviceConfig.consumeType),
        )
        // decryptAndSign.first is the decrypt value and decryptAndSign.second is the sign value.
        multipartList.add(
            MultipartBody.Part.createFormData(
                "decrypt", decryptAndSign.first
            )
        )
        multipartList.add(
            MultipartBody.Part.createFormData(
                "sign", decryptAndSign.second
            )
        )
        return multipartList
    }

}
