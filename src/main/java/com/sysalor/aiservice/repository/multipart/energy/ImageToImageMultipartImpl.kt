/*
 * Builds the multipart form for an image-to-image request from a bitmap and a JSON config string.
 * The bitmap is compressed to JPEG once. The output size is then chosen from the config's model
 * and the given ratio, and Bucket.uploadFile is tried. A non-empty URL is signed as head_img; an
 * empty one makes the JPEG bytes go into the form as a file part. In both branches a sign part
 * comes from ServiceConfigs.getDecryptAndSign and the parts added so far, and the amended JSON
 * goes last as content.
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
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.ByteArrayOutputStream

class ImageToImageMultipartImpl(
    var bitmap: Bitmap,
    var configJson: String,
    var ratio: Float,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    var options: AiServiceOptions?
) :
    Multipart {

    private companion object {

        // Largest size with the given width/height ratio that fits into width x height
        fun fitSize(
            ratio: Float,
            width: Int,
            height: Int,
        ): Pair<Int, Int> {
            val fixWidth = width / ratio
            // This keeps the full width when the height it implies fits. With ratio 1.5 in
            // 800x800, fixWidth is 533.33, giving (800, 533). With ratio 0.5, fixWidth is 1600 >
            // 800, so the height is kept and the result is (400, 800). toInt truncates.
            return if (fixWidth <= height) {
                Pair(width, fixWidth.toInt())
            } else {
                Pair((ratio * height).toInt(), height)
            }
        }
    }

    override fun aiFunType() = AiFunAction.IMAGE_TO_IMAGE

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val parts = mutableListOf<MultipartBody.Part>()

        val byteArrayOutputStream = ByteArrayOutputStream()

        // This level is passed first to getDecryptAndSign: "99" for VIP configs and "50"
        // otherwise.
        var level = "50"
        if (aiServiceConfig.isVip) {
            level = "99"
        }

        val imageBitmap = BitmapUtil.scaleBitmap(bitmap, 640, 640)
        // The same quality-100 JPEG bytes feed both the upload and the fallback file part, so the
        // stream is filled before either.
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)

        val bodyJson = JSONObject(configJson)
        // A missing or non-string model becomes the empty string, which takes the 800 bound and is
        // still signed as platFormId.
        val model = bodyJson.opt("model") as? String ?: ""
        val size =
            if (model == "pixarStyleModel_v10" || model == "icomix_V04") {
                fitSize(ratio, 600, 600)
            } else {
                fitSize(ratio, 800, 800)
            }
        // put replaces any width or height already in the config. A malformed configJson throws
        // from the JSONObject constructor and is not caught here.
        bodyJson.put("width", size.first)
        bodyJson.put("height", size.second)

        val headImgUrl = Bucket.uploadFile(
            functionTag = aiFunType().functionTag(),
            bytes = byteArrayOutputStream.toByteArray(),
            options = options,
            ssAnalysisMap = ssAnalysisMap
        )
        // An empty URL means there is no uploaded copy, so the image travels inside the form with
        // a timestamped file name under head_img.
        if (headImgUrl.isEmpty()) {
            val fileName = System.currentTimeMillis().toString() + "_ai_painting.jpg"
            parts.add(MultipartBody.Part.createFormData("imageFileName", fileName))
            val fileBody: RequestBody =
                RequestBody.create(
                    "app/octet-stream".toMediaTypeOrNull(),
                    byteArrayOutputStream.toByteArray()
                )
            parts.add(
                MultipartBody.Part.createFormData(
                    "head_img",
                    fileName,
                    fileBody
                )
            )

            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                level,
                aiFunType(),
                Pair("platFormId", model),
                Pair("pointId", aiServiceConfig.pointId),
                Pair("consumeType", aiServiceConfig.consumeType)
            )
            // signParam receives the parts added so far, here imageFileName and head_img. Content
            // is appended afterwards, so it is not in that list.
            parts.add(
                MultipartBody.Part.createFormData(
                    name = "sign",
                    value =
                    "decrypt".signParam(formData = parts, requestSignResult = decryptAndSign)
                )
            )

            parts.add(
                MultipartBody.Part.createFormData("content", bodyJson.toString())
            )
        } else {
            // With an uploaded image, the URL joins the signed pairs as head_img and no file part
            // is added, so signParam gets an empty list.
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                level,
                aiFunType(),
                Pair("platFormId", model),
                Pair("head_img", headImgUrl),
                Pair("pointId", aiServiceConfig.pointId),
                Pair("consumeType", aiServiceConfig.consumeType)
            )
            parts.add(
                MultipartBody.Part.createFormData(
                    name = "sign",
                    value =
                    "decrypt".signParam(formData = parts, requestSignResult = decryptAndSign)
                )
            )

            parts.add(
                MultipartBody.Part.createFormData("content", bodyJson.toString())
            )
        }
        return parts
    }

}
