/*
 * Prepares an in-memory bitmap for an energy enhance request and turns it into multipart form
 * parts. The bitmap is shrunk when its pixel count exceeds 2560×2560, then compressed to WebP at
 * quality 100. The bytes go to Bucket.uploadFile, and the result chooses the form layout. An empty
 * result sends the bytes inline with a generated file name. Otherwise the URL is carried inside
 * the signed parameters. Both layouts end with "decrypt" and "sign" parts from
 * ServiceConfigs.getDecryptAndSign.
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
 * bitmap is a var because getMultipartBodyParts replaces it with the scaled copy, so a later call
 * starts from the already reduced image.
 */
class EnhanceMultipartImpl constructor(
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
        // Int times Float yields 6,553,600f, the pixel budget compared against below.
        val maxPixels = 2560 * 2560.toFloat()
        val pixels: Float = (bitmap.width * bitmap.height) * 1f
        // Example: 4000×4000 is 16,000,000 pixels, so zoom must reach at least 1.5625. Forty-five
        // 1% steps give about 1.5648, a scale of about 0.639, and roughly 2556×2556, just under
        // the budget.
        if (pixels > maxPixels) {
            // Grow the divisor until the scaled pixel count fits under the limit
            var zoom = 1f
            while ((pixels / (zoom * zoom)) > maxPixels) {
                // Growing by 1% per pass keeps the result close to the limit, undershooting it by
                // at most about 1% per side.
                zoom *= 1.01f
            }
            // The divisor becomes the scale factor below 1, applied equally to width and height to
            // keep the aspect ratio.
            zoom = 1 / zoom
            bitmap = BitmapUtil.scaleBitmap(bitmap, zoom, zoom)
        }
        // Quality 100 is used at every size, so the only size reduction comes from the scaling
        // above.
        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, byteArrayOutputStream)

        val byteArray = byteArrayOutputStream.toByteArray()
        // The upload is tagged with ENERGY_ENHANCE's functionTag; an empty return sends the bytes
        // inline below.
        val regulatedImageURL = Bucket.uploadFile(aiFunType().functionTag(), byteArray, options, ssAnalysisMap)
        if (regulatedImageURL.isEmpty()) {
            // No uploaded URL: send the image bytes inline
            val imageFileName = System.currentTimeMillis().toString() + "_enhance.jpg"
            // The timestamped name is sent both as this text field and as the filename of the byte
            // part.
            multipartList.add(
                MultipartBody.Part.createFormData(
                    name = "imageFileName",
                    value = imageFileName
                )
            )
            mf = MultipartBody.Part.createFormData(
                name = "imageFile",
                filename = imageFileName,
                body = byteArray.toRequestBody("app/octet-stream".toMediaTypeOrNull())
            )
            mf.let { multipartList.add(mf) }
            // "imageFile" is absent from the signed pairs here because the bytes travel as their
            // own part.
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                privileged,
                aiFunType(),
                Pair("handle_type", handlerType),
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
        } else {
            // The returned URL is signed under "imageFile" in place of the bytes; unlike the
            // file-path variant, no temp folder is cleared.
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                privileged,
                aiFunType(),
                Pair("handle_type", handlerType),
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
     * The same action tags the upload and the signing call.
     */
    override fun aiFunType(): AiFunAction {
        return AiFunAction.ENERGY_ENHANCE
    }
}
