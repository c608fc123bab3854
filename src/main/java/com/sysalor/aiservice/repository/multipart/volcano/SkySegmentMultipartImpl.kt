/*
 * Builds the multipart form parts for the VOLC_SKY_SEGMENT action. It encodes the bitmap in the
 * configured format, attaches it under a timestamped file name, and then appends a decrypt/sign
 * pair from ServiceConfigs.getVolcanoDecryptAndSign. The parts come back as a list in the order
 * they were added.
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
 * The bitmap is a var and is read only when getMultipartBodyParts runs, so reassigning it before
 * that call changes what gets uploaded.
 */
class SkySegmentMultipartImpl(
    var bitmap: Bitmap,
    private val aiServiceConfig: AiServiceConfig
) : Multipart {

    override fun aiFunType(): AiFunAction {
        return AiFunAction.VOLC_SKY_SEGMENT
    }

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val multipartBodyParts = mutableListOf<MultipartBody.Part>()

        val fileOutputStream = ByteArrayOutputStream()
        // isVip picks which of the two service ids is passed as the first signing argument.
        val serviceId = if (aiServiceConfig.isVip) "99" else "50"
        // The quality argument of 100 only affects lossy formats; PNG ignores it.
        bitmap.compress(aiServiceConfig.bitmapCompress, 100, fileOutputStream)

        // Gives names such as "<millis>_sky_segment.PNG": the suffix is the enum constant's
        // uppercase name, not a lowercase extension.
        val imageFileName = System.currentTimeMillis()
            .toString() + "_sky_segment.${aiServiceConfig.bitmapCompress.name}"
        multipartBodyParts += MultipartBody.Part.createFormData("imageFileName", imageFileName)
        // The same generated name is sent twice: as the plain "imageFileName" field and as the
        // filename of the "imageFile" byte part.
        multipartBodyParts += MultipartBody.Part.createFormData(
            "imageFile",
            imageFileName,
            fileOutputStream.toByteArray()
                .toRequestBody("app/octet-stream".toMediaTypeOrNull())
        )

        // The signature covers the service id, the action alias, pointId and consumeType, but not
        // the image bytes; first becomes "decrypt" and second becomes "sign".
        val sign = ServiceConfigs.getVolcanoDecryptAndSign(
            serviceId,
            "Action" to aiFunType().aliasName,
            "pointId" to aiServiceConfig.pointId,
            "consumeType" to aiServiceConfig.consumeType
        )
        multipartBodyParts += MultipartBody.Part.createFormData("decrypt", sign.first)
        multipartBodyParts += MultipartBody.Part.createFormData("sign", sign.second)

        return multipartBodyParts
    }
}
