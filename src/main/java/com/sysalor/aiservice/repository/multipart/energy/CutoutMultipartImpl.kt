/*
 * Builds the multipart form for a segmentation request from one bitmap, encoded once as WEBP at
 * quality 100. The bytes are first handed to Bucket.uploadFile with the function tag, options and
 * extra parameters. An empty result selects the direct layout, where the image itself is sent as a
 * head_img file part. A non-empty result is placed under head_img inside the signed parameters
 * instead, and the temp folder is cleared. Both layouts end with the decrypt, sign and mattingType
 * fields.
 */
package com.sysalor.aiservice.repository.multipart.energy

import android.graphics.Bitmap
import com.sysalor.aiservice.AIServiceLib
import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bucket.Bucket
import com.sysalor.aiservice.repository.multipart.Multipart
import com.sysalor.aiservice.util.FileUtil
import java.io.ByteArrayOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class CutoutMultipartImpl(
    var bitmap: Bitmap,
    private val aiServiceConfig: AiServiceConfig,
    private val extraParams: Map<String, Any>?,
    var options: AiServiceOptions?,
) : Multipart {

    override fun aiFunType(): AiFunAction = AiFunAction.ENERGY_GENERAL_SEGMENT

    override suspend fun getMultipartBodyParts(): MutableList<MultipartBody.Part> {
        val bodyParts = mutableListOf<MultipartBody.Part>()

        val handle = if (aiServiceConfig.isVip) "99" else "50"

        val bos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, bos)

        // The call suspends for the upload, and its result alone decides which of the two layouts
        // below is built.
        val byteArray = Bucket.uploadFile(
            aiFunType().functionTag(),
            bos.toByteArray(),
            options,
            extraParams,
        )
        // When the result is empty, the same bos bytes that were uploaded are sent in the request
        // body together with their timestamped name.
        if (byteArray.isEmpty()) {
            val fileName = "${System.currentTimeMillis()}_cutout.webp"
            bodyParts.add(
                MultipartBody.Part.createFormData(
                    "imageFileName",
                    fileName
                )
            )

            val rb = bos.toByteArray().toRequestBody("app/octet-stream".toMediaTypeOrNull())
            val part =
                MultipartBody.Part.createFormData("head_img", fileName, rb)
            bodyParts.add(part)

            // mattingType is signed here and also sent as a separate plain field below, so the two
            // values must be changed together.
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                handle,
                aiFunType(),
                "mattingType" to "6",
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType,
            )
            bodyParts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
            bodyParts.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))
            bodyParts.add(MultipartBody.Part.createFormData("mattingType", "6"))
        } else {
            // The upload result takes the place of the file part, so this layout adds no
            // imageFileName or head_img part and has just three fields.
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                handle,
                aiFunType(),
                "mattingType" to "6",
                "head_img" to byteArray,
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType,
            )
            bodyParts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
            bodyParts.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))
            bodyParts.add(MultipartBody.Part.createFormData("mattingType", "6"))
            // This runs only after a non-empty upload result; the direct layout leaves the temp
            // folder untouched.
            FileUtil.clearFolder(AIServiceLib.getTempFolder())
        }

        return bodyParts
    }
}
