/*
 * Builds the multipart form for an image-to-text request from an image file path. The file is
 * decoded through BitmapUtil, compressed to JPEG and passed to Bucket.uploadFile. On success the
 * URL is written into the style JSON under "image"; otherwise the bytes are attached as an
 * imagefile part. A sign part from ServiceConfigs.getDecryptAndSign and the parts added so far
 * follows, and style is sent last as content.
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
import com.sysalor.aiservice.util.BitmapUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.ByteArrayOutputStream

class ImageToTextMultipartImpl(
    var filePath: String,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    var options: AiServiceOptions?,
    var style: String = "{}"
) :
    Multipart {
    override fun aiFunType() = AiFunAction.IMAGE_TO_TEXT

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        var level = "50"
        if (aiServiceConfig.isVip) {
            level = "99"
        }

        val parts = mutableListOf<MultipartBody.Part>()

        val byteArrayOutputStream = ByteArrayOutputStream()

        // Decoding uses AIServiceLib.context, and the quality-100 JPEG bytes are reused for both
        // the upload and the fallback part.
        BitmapUtil.decodeFile(AIServiceLib.context, filePath)
            .compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)

        val fileUrl = Bucket.uploadFile(
            functionTag = aiFunType().functionTag(),
            bytes = byteArrayOutputStream.toByteArray(),
            options = options,
            ssAnalysisMap = ssAnalysisMap
        )

        if (fileUrl.isNotEmpty()) {
            try {
                // Because the style field is overwritten, a second call starts from JSON that
                // already holds image, and put then replaces it. If style is not valid JSON, the
                // error is only printed and style is sent unchanged.
                val content = JSONObject(style)
                content.put("image", fileUrl)

                style = content.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // When the upload gave no URL, the file travels in the form under imagefile with a
        // timestamped name.
        if (fileUrl.isEmpty()) {
            val fileName = "${System.currentTimeMillis()}_image.jpg"
            parts.add(MultipartBody.Part.createFormData("imageFileName", fileName))
            val fileBody: RequestBody =
                RequestBody.create(
                    "app/octet-stream".toMediaTypeOrNull(),
                    byteArrayOutputStream.toByteArray()
                )
            parts.add(
                MultipartBody.Part.createFormData(
                    "imagefile",
                    fileName,
                    fileBody
                )
            )

            // fileUrl is empty in this branch, so the signed imagefile value is the empty string.
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                level,
                aiFunType(),
                Pair("imagefile", fileUrl),
                Pair("pointId", aiServiceConfig.pointId),
                Pair("consumeType", aiServiceConfig.consumeType)
            )

            // imageFileName and imagefile are already in parts when signParam reads them. Content
            // is added after.
            parts.add(
                MultipartBody.Part.createFormData(
                    name = "sign",
                    value =
                    "decrypt".signParam(formData = parts, requestSignResult = decryptAndSign)
                )
            )

            parts.add(
                MultipartBody.Part.createFormData("content", style)
            )
        } else {
            // These are the same pairs as the fallback, but imagefile now carries the URL and
            // parts is still empty when signed.
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                level,
                aiFunType(),
                Pair("imagefile", fileUrl),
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
                MultipartBody.Part.createFormData("content", style)
            )
        }
        return parts
    }
}
