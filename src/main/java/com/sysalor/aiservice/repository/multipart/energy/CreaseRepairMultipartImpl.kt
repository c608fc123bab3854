/*
 * Builds the multipart form for an object-removal request from a source bitmap and an optional
 * mask. Each image goes through the same steps: it is scaled with BitmapUtil.scaleBitmap against
 * 900 by 900, stretched so both sides are multiples of 8, and encoded as WEBP at quality 100. It
 * is then added as a file-name field followed by a file part. The handle chosen from isVip, the
 * function type and the point and consume settings then go to ServiceConfigs.getDecryptAndSign,
 * whose pair becomes the closing decrypt and sign fields.
 */
package com.sysalor.aiservice.repository.multipart.energy

import android.graphics.Bitmap
import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart
import com.sysalor.aiservice.util.BitmapUtil
import java.io.ByteArrayOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * aiServiceConfig is a var, so isVip, pointId and consumeType are read when the parts are built,
 * not when the object is constructed.
 */
class CreaseRepairMultipartImpl(
    private val sourceBitmap: Bitmap,
    private val maskBitmap: Bitmap?,
    var aiServiceConfig: AiServiceConfig
) : Multipart {

    /**
     * The same value is also passed into the signature below, so changing it changes both the
     * reported type and what the request is signed for.
     */
    override fun aiFunType(): AiFunAction = AiFunAction.ENERGY_REMOVE_OBJECT

    override suspend fun getMultipartBodyParts(): MutableList<MultipartBody.Part> {
        val bodyParts = mutableListOf<MultipartBody.Part>()

        // 免费区：50 会员区：99
        val handle = if (aiServiceConfig.isVip) "99" else "50"

        // Round both sides up to a multiple of 8
        val sourceMatrixImageFile = BitmapUtil.scaleBitmap(sourceBitmap, 900, 900)
        // Integer division, plus one when there is a remainder, rounds up. A 901-pixel side gives
        // 901 / 8 = 112 with remainder 5, so (112 + 1) * 8 = 904, while 896 stays 896. Passing
        // false turns off filtering for this stretch of at most 7 pixels.
        val finalSourceMatrixImageFile = Bitmap.createScaledBitmap(
            sourceMatrixImageFile,
            (sourceMatrixImageFile.width / 8 + if (sourceMatrixImageFile.width % 8 == 0) 0 else 1) * 8,
            (sourceMatrixImageFile.height / 8 + if (sourceMatrixImageFile.height % 8 == 0) 0 else 1) * 8,
            false
        )

        val sourceStream = ByteArrayOutputStream()
        finalSourceMatrixImageFile.compress(Bitmap.CompressFormat.WEBP, 100, sourceStream)
        // One timestamped name is sent twice, as the imageFileName field and as the file name of
        // the imageFile part.
        val sourceFileName = "${System.currentTimeMillis()}_retouch.webp"
        bodyParts.add(
            MultipartBody.Part.createFormData(
                "imageFileName",
                sourceFileName
            )
        )
        val sourceRB =
            sourceStream.toByteArray().toRequestBody("app/octet-stream".toMediaTypeOrNull())
        val soucrePart =
            MultipartBody.Part.createFormData("imageFile", sourceFileName, sourceRB)
        bodyParts.add(soucrePart)

        // With no mask, the form carries only the source image and the signed fields.
        maskBitmap?.let {
            // Round both sides up to a multiple of 8
            val matrixImageFile = BitmapUtil.scaleBitmap(it, 900, 900)
            // The mask is rounded on its own, so its size matches the source only when
            // BitmapUtil.scaleBitmap gives both inputs the same size.
            val finalMatrixImageFile = Bitmap.createScaledBitmap(
                matrixImageFile,
                (matrixImageFile.width / 8 + if (matrixImageFile.width % 8 == 0) 0 else 1) * 8,
                (matrixImageFile.height / 8 + if (matrixImageFile.height % 8 == 0) 0 else 1) * 8,
                false
            )

            val maskStream = ByteArrayOutputStream()
            finalMatrixImageFile.compress(Bitmap.CompressFormat.WEBP, 100, maskStream)
            val maskFileName = "${System.currentTimeMillis()}_retouch.webp"
            bodyParts.add(
                MultipartBody.Part.createFormData(
                    "maskImageFileName",
                    maskFileName
                )
            )
            val maskRB =
                maskStream.toByteArray().toRequestBody("app/octet-stream".toMediaTypeOrNull())
            val maskPart =
                MultipartBody.Part.createFormData("maskImageFile", maskFileName, maskRB)
            bodyParts.add(maskPart)
        }

        // Only the handle, function type and text settings are arguments here; no image bytes are
        // part of the signature input.
        val decryptAndSign = ServiceConfigs.getDecryptAndSign(
            handle,
            aiFunType(),
            "pointId" to aiServiceConfig.pointId,
            "consumeType" to aiServiceConfig.consumeType,
        )
        // The pair's first value goes under decrypt and its second under sign, appended after
        // every image part.
        bodyParts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
        bodyParts.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))

        return bodyParts
    }
}
