/*
 * Prepares a face-image request. It shrinks the bitmap when its area is too large, encodes it as
 * JPEG, and offers the bytes to Bucket.uploadFile. A non-empty returned sequence is signed in
 * place of the image. Otherwise, the image bytes are attached as a part with a timestamped name.
 * Either branch ends with "decrypt" and "sign" parts from getDecryptAndSign, which signs gender,
 * racial, point id and consume type.
 */
package com.sysalor.aiservice.repository.multipart.energy

import android.graphics.Bitmap

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bucket.Bucket
import com.sysalor.aiservice.repository.multipart.Multipart
import com.sysalor.aiservice.util.BitmapUtil

import java.io.ByteArrayOutputStream

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class WholeLifeMultipartImpl(
    var bitmap: Bitmap,
    private val gender: String,
    private val racial: String,
    private val aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    var options: AiServiceOptions?
) : Multipart {
    override fun aiFunType(): AiFunAction = AiFunAction.WHOLE_LIFE

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val list = arrayListOf<MultipartBody.Part>()
        // One buffer holds the JPEG bytes; it is read both by the bucket upload and by the inline
        // image part.
        val baos = ByteArrayOutputStream()
        val vipLevel = if (aiServiceConfig.isVip) "99" else "50"

        val maxImageSize = 1166400 // 最大面积限制

        if ((bitmap.width * bitmap.height).toFloat() > maxImageSize) {
            var value = 1f
            val k = 1.01f

            // The divisor grows by 1% per pass until the area divided by its square fits. Example:
            // 2000x1500 gives 3,000,000, and the loop stops at value ≈ 1.61 after 48 passes.
            while ((bitmap.width * bitmap.height).toFloat() / (value * value) > maxImageSize) {
                value *= k
            }

            // Continuing the example, scale ≈ 0.62 is passed for both axes, which brings 2000x1500
            // to about 1240x930.
            val scale = 1 / value
            // Replacing the property means this instance keeps the smaller bitmap, so a repeated
            // call skips the scaling.
            bitmap = BitmapUtil.scaleBitmap(bitmap, scale, scale)
        }

        // Quality 100 keeps JPEG loss lowest, so most of the size cut comes from the scaling
        // above.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        // Uploads to the bucket first; an empty result means the image is sent inline instead
        val sequence =
            Bucket.uploadFile(aiFunType().functionTag(), baos.toByteArray(), options, ssAnalysisMap)
        if (sequence.isEmpty()) {
            val fileName = "${System.currentTimeMillis()}" + "_ai_life.jpg"

            list.add(MultipartBody.Part.createFormData("imageFileName", fileName))
            list.add(
                MultipartBody.Part.createFormData(
                    "head_img",
                    fileName,
                    RequestBody.create("app/octet-stream".toMediaTypeOrNull(), baos.toByteArray())
                )
            )

            // Without a sequence, the signed values leave out the image and carry only the form
            // fields.
            val sign = ServiceConfigs.getDecryptAndSign(
                vipLevel,
                aiFunType(),
                "gender" to gender,
                 "racial" to racial,
                 "pointId" to aiServiceConfig.pointId,
                 "consumeType" to aiServiceConfig.consumeType
            )
            list.add(
                MultipartBody.Part.createFormData(
                    "decrypt",
                    sign.first
                )
            )
            list.add(MultipartBody.Part.createFormData("sign", sign.second))
        } else {
            // The bucket sequence is signed under the same "head_img" key that the inline branch
            // uses for the file part, and no image bytes are sent.
            val sign = ServiceConfigs.getDecryptAndSign(
                vipLevel,
                aiFunType(),
                 "head_img" to sequence,
                 "gender" to gender,
                 "racial" to racial,
                 "pointId" to aiServiceConfig.pointId,
                 "consumeType" to aiServiceConfig.consumeType
            )
            list.add(
                MultipartBody.Part.createFormData(
                    "decrypt",
                    sign.first
                )
            )
            list.add(MultipartBody.Part.createFormData("sign", sign.second))
        }
        return list
    }
}
