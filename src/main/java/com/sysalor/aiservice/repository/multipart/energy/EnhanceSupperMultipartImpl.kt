/*
 * Prepares a bitmap for an energy enhance request, capping its pixel count at 2048×2048 before
 * WebP compression at quality 100. The compressed bytes are offered to Bucket.uploadFile, and an
 * empty result means the image is attached inline with a timestamped name. A non-empty result is a
 * URL that goes inside the signed parameters instead. Both layouts add a fixed "platFormId" of
 * "newenergyincrease" to the signed pairs, then emit "decrypt" and "sign" parts.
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
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * bitmap is a var because scaling replaces it, so a repeated call reuses the already reduced
 * image.
 */
class EnhanceSupperMultipartImpl constructor(
    private var bitmap: Bitmap,
    private val handlerType: String,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    var options: AiServiceOptions?
) : Multipart {
    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val multipartList = ArrayList<MultipartBody.Part>()
        val byteArrayOutputStream = ByteArrayOutputStream()
        var mf: MultipartBody.Part?
        val privileged = if (aiServiceConfig.isVip) {
            "99"
        } else {
            "50"
        }
        // The budget here is 4,194,304 pixels, tighter than the 2560-based limit of the other
        // bitmap variant.
        val maxPixels = 2048 * 2048.toFloat()
        val pixels: Float = (bitmap.width * bitmap.height) * 1f
        // Example: a 4000×3000 image has 12,000,000 pixels, so zoom must reach at least 1.6915.
        // Fifty-three 1% steps give about 1.6945 and a scale of about 0.590, which yields roughly
        // 2361×1770, about 4.18 million pixels.
        if (pixels > maxPixels) {
            // Grow the divisor until the scaled pixel count fits under the limit
            var zoom = 1f
            while ((pixels / (zoom * zoom)) > maxPixels) {
                zoom *= 1.01f
            }
            // The accumulated divisor is inverted into a shrink factor, applied equally to both
            // axes so the aspect ratio holds.
            zoom = 1 / zoom
            bitmap = BitmapUtil.scaleBitmap(bitmap, zoom, zoom)
        }
        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, byteArrayOutputStream)
        val data = byteArrayOutputStream.toByteArray()
        // The upload tag comes from ENERGY_ENHANCE; the returned value alone decides between the
        // two layouts below.
        val regulatedImageURL = Bucket.uploadFile(aiFunType().functionTag(), data, options, ssAnalysisMap)
        if (regulatedImageURL.isEmpty()) {
            // No uploaded URL: send the image bytes inline
            val imageFileName = System.currentTimeMillis().toString() + "_enhance.jpg"
            // The timestamped name appears both as this text field and as the byte part's
            // filename.
            multipartList.add(
                MultipartBody.Part.createFormData(
                    name = "imageFileName",
                    value = imageFileName
                )
            )

            mf = MultipartBody.Part.createFormData(
                name = "imageFile",
                filename = imageFileName,
                body = data.toRequestBody("app/octet-stream".toMediaTypeOrNull())
            )
            mf.let { multipartList.add(mf) }

            // "platFormId" is signed alongside the other pairs, and "imageFile" is left out since
            // the bytes are attached directly.
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                privileged,
                aiFunType(),
                Pair("handle_type", handlerType),
                Pair("platFormId", "newenergyincrease"),
                Pair("pointId", aiServiceConfig.pointId),
                Pair("consumeType", aiServiceConfig.consumeType)
            )
            // The pair's first element fills "decrypt" and its second "sign", both from the single
            // signing call above.
            multipartList.add(
                MultipartBody.Part.createFormData(
                    name = "decrypt",
                    value = decryptAndSign.first
                )
            )
            multipartList.add(
                MultipartBody.Part.createFormData(
                    name = "sign",
                    value = decryptAndSign.second
                )
            )
        } else {
            // The URL is signed under "imageFile" next to the same fixed "platFormId"; nothing is
            // cleared from the temp folder afterwards.
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                privileged,
                aiFunType(),
                Pair("handle_type", handlerType),
                Pair("platFormId", "newenergyincrease"),
                Pair("imageFile", regulatedImageURL),
                Pair("pointId", aiServiceConfig.pointId),
                Pair("consumeType", aiServiceConfig.consumeType)
            )
            multipartList.add(
                MultipartBody.Part.createFormData(
                    name = "decrypt",
                    value = decryptAndSign.first
                )
            )
            multipartList.add(
                MultipartBody.Part.createFormData(
                    name = "sign",
                    value = decryptAndSign.second
                )
            )
        }

        return multipartList
    }

    /**
     * ENERGY_ENHANCE drives both the upload tag and the signing call.
     */
    override fun aiFunType(): AiFunAction {
        return AiFunAction.ENERGY_ENHANCE
    }
}
