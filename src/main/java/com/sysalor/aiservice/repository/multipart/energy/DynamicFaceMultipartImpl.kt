/*
 * Builds the multipart form for a dynamic-face request. The bitmap is encoded as WEBP at quality
 * 100 and sent as the head_img file part, preceded by its timestamped name. The template id, the
 * face-enhance flag, the handle and the point settings are signed through
 * ServiceConfigs.getDecryptAndSign into the closing decrypt and sign fields. No upload step is
 * involved, so the image is always carried in the body.
 */
package com.sysalor.aiservice.repository.multipart.energy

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
 * faceEnhance defaults to true and is signed as the string "true" or "false".
 */
class DynamicFaceMultipartImpl(
    var bitmap: Bitmap,
    private val templateId: String,
    var faceEnhance: Boolean = true,
    var aiServiceConfig: AiServiceConfig
) : Multipart {

    override fun aiFunType(): AiFunAction = AiFunAction.ENERGY_DYNAMIC_FACE

    override suspend fun getMultipartBodyParts(): MutableList<MultipartBody.Part> {
        val bodyParts = mutableListOf<MultipartBody.Part>()

        val bos = ByteArrayOutputStream()
        val handle = if (aiServiceConfig.isVip) "99" else "50"
        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, bos)
        val fileName = "${System.currentTimeMillis()}_dynamic_face.webp"
        bodyParts.add(
            MultipartBody.Part.createFormData(
                "imageFileName",
                fileName
            )
        )
        val rb = bos.toByteArray().toRequestBody("app/octet-stream".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("head_img", fileName, rb)
        bodyParts.add(part)

        // Only text values are signed; the image bytes are not among the signature inputs.
        val decryptAndSign = ServiceConfigs.getDecryptAndSign(
            handle,
            aiFunType(),
            "templateId" to templateId,
            "faceEnhance" to faceEnhance.toString(),
            "pointId" to aiServiceConfig.pointId,
            "consumeType" to aiServiceConfig.consumeType,
        )
        bodyParts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
        bodyParts.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))
        return bodyParts
    }

}
