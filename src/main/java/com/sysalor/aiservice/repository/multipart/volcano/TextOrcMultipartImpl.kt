/*
 * Builds the multipart form parts for the VOLC_TEXT_ORC action. It encodes the bitmap in the
 * configured format and uploads it as "head_img" under a timestamped name, then appends a
 * decrypt/sign pair. Unlike the sky segment builder, it signs through
 * ServiceConfigs.getDecryptAndSign, which takes the AiFunAction itself, and it adds fixed "type"
 * and "approximate_pixel" parameters.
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
 * The bitmap is a var and is only compressed when getMultipartBodyParts is called.
 */
class TextOrcMultipartImpl(
    var bitmap: Bitmap,
    private val aiServiceConfig: AiServiceConfig
) : Multipart {

    override fun aiFunType(): AiFunAction {
        return AiFunAction.VOLC_TEXT_ORC
    }

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val multipartBodyParts = mutableListOf<MultipartBody.Part>()

        val fileOutputStream = ByteArrayOutputStream()
        // isVip chooses between the two service ids handed to the signer.
        val serviceId = if (aiServiceConfig.isVip) "99" else "50"
        bitmap.compress(aiServiceConfig.bitmapCompress, 100, fileOutputStream)

        // For a JPEG config this produces "<millis>_text_orc.JPEG".
        val imageFileName = System.currentTimeMillis()
            .toString() + "_text_orc.${aiServiceConfig.bitmapCompress.name}"
        multipartBodyParts += MultipartBody.Part.createFormData("imageFileName", imageFileName)
        multipartBodyParts += MultipartBody.Part.createFormData(
            "head_img",
            imageFileName,
            fileOutputStream.toByteArray()
                .toRequestBody("app/octet-stream".toMediaTypeOrNull())
        )

        // The signed values are the constants "auto" and "0" plus pointId and consumeType from the
        // config. The returned pair's first element fills "decrypt" and its second fills "sign".
        val sign = ServiceConfigs.getDecryptAndSign(
            serviceId,
            aiFunType(),
            "type" to "auto",
            "approximate_pixel" to "0",
            "pointId" to aiServiceConfig.pointId,
            "consumeType" to aiServiceConfig.consumeType,
        )
        multipartBodyParts += MultipartBody.Part.createFormData("decrypt", sign.first)
        multipartBodyParts += MultipartBody.Part.createFormData("sign", sign.second)

        return multipartBodyParts
    }
}
