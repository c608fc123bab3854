/*
 * Builds the multipart form for a face-detection request from imgUrl, which may be a remote URL or
 * a local path. A local path is decoded, JPEG-encoded and uploaded to the bucket. A returned name,
 * or a remote URL, is signed as imagefile and sent inside a small JSON part. If the upload returns
 * an empty name, the encoded bytes go as a file part and the local path is signed instead.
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
import java.io.ByteArrayOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject

class ImageFaceDetectMultipartImpl(
    private val imgUrl: String,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any?>?,
    var options: AiServiceOptions?
) : Multipart {


    override fun aiFunType(): AiFunAction {
        return AiFunAction.IMAGE_FACE_DETECT
    }

    override suspend fun getMultipartBodyParts(): MutableList<MultipartBody.Part> {
        val vipCode = if (aiServiceConfig.isVip) "99" else "50"
        val multipartBodyParts = ArrayList<MultipartBody.Part>()
        // url is replaced by the bucket name only for local paths. output stays null for remote
        // URLs and is filled only when a local image was encoded.
        var url = imgUrl
        var output: ByteArrayOutputStream? = null
        // Local images are uploaded to the bucket first; remote URLs are passed through
        if (!imgUrl.startsWith("http")) {
            output = ByteArrayOutputStream()
            BitmapUtil.decodeFile(AIServiceLib.context, imgUrl)
                .compress(Bitmap.CompressFormat.JPEG, 100, output)
            url = Bucket.uploadFile(
                functionTag = aiFunType().functionTag(),
                bytes = output.toByteArray(),
                options = options,
                ssAnalysisMap = ssAnalysisMap
            )
        }
        val paramJson = JSONObject()

        // For a remote URL this holds at once. For a local path it holds only if the upload
        // returned a name. So the else branch runs only after a local encode, which is why output
        // is non-null there.
        if (imgUrl.startsWith("http") || url.isNotEmpty()) {
            paramJson.put("image", url)
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                vipCode,
                aiFunType(),
                "imagefile" to (url ?: ""),
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            )
            multipartBodyParts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
            multipartBodyParts.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))
            // Here the JSON part is named imagefile. In the fallback, imagefile carries the bytes
            // and the JSON goes under content.
            multipartBodyParts.add(MultipartBody.Part.createFormData("imagefile", paramJson.toString()))
        } else {
            // In the fallback the JSON image field holds the local path, since no bucket name
            // exists.
            paramJson.put("image", imgUrl)
            // One timestamped name is shared by imageFileName and the imagefile file part.
            val fileName = "${System.currentTimeMillis()}_image.jpg"
            multipartBodyParts.add(MultipartBody.Part.createFormData("imageFileName", fileName))
            multipartBodyParts.add(
                MultipartBody.Part.createFormData(
                    "imagefile", fileName, RequestBody.create(
                        "app/octet-stream".toMediaTypeOrNull(),
                        output!!.toByteArray()
                    )
                )
            )
            // The fallback signs the original local path rather than a bucket name.
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                vipCode,
                aiFunType(),
                "imagefile" to (imgUrl ?: ""),
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            )
            multipartBodyParts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
            multipartBodyParts.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))
            multipartBodyParts.add(MultipartBody.Part.createFormData("content", paramJson.toString()))
        }

        return multipartBodyParts
    }
}
