/*
 * Builds the multipart form for a single-image image-to-video request. Width and height go into a
 * content JSON. filePath becomes an image URL: an http path is used as is, and any other path is
 * uploaded as JPEG through Bucket. A URL is signed under imagefile with pointId and consumeType.
 * If the upload returns empty, the image is attached as file parts instead. Then decrypt, sign and
 * content are appended in that order.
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

class ImageToVideoMultipartImpl(
    var filePath: String,
    var width: Float,
    var height: Float,

    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    var options: AiServiceOptions?
) : Multipart {

    override fun aiFunType(): AiFunAction {
        return AiFunAction.IMAGE_TO_VIDEO
    }

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        // VIP accounts sign with level "99", all others with "50".
        val level = if (aiServiceConfig.isVip) "99" else "50"
        return mutableListOf<MultipartBody.Part>().apply {
            val paramsJson = JSONObject()
            paramsJson.put("width", width)
            paramsJson.put("height", height)

            val actionTag = aiFunType().functionTag()
            val params = mutableListOf(
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            )
            val imageUrl = if (filePath.startsWith("http")) {
                filePath
            } else {
                val stream = ByteArrayOutputStream()
                BitmapUtil.decodeFile(AIServiceLib.context, filePath)
                    .compress(Bitmap.CompressFormat.JPEG, 100, stream)
                // The upload result becomes the value of this branch; an empty string marks a
                // failed upload.
                Bucket.uploadFile(
                    actionTag,
                    stream.toByteArray(),
                    options,
                    ssAnalysisMap
                )
                    .apply {
                        // Upload failed: send the image itself as a part
                        if (isEmpty()) {
                            val fileName = "${System.currentTimeMillis()}_image.jpg"
                            // add reaches the outer part list because the String receiver of apply
                            // has no add, and the bytes already in stream are reused.
                            add(
                                MultipartBody.Part.createFormData("imageFileName", fileName)
                            )
                            add(
                                MultipartBody.Part.createFormData(
                                    "imagefile",
                                    fileName,
                                    RequestBody.create("app/octet-stream".toMediaTypeOrNull(), stream.toByteArray())
                                )
                            )
                        }
                    }
            }
            // An empty imageUrl leaves imagefile out of the signed params, so only the file parts
            // carry the image.
            if (imageUrl.isNotEmpty()) {
                params.add("imagefile" to imageUrl)
            }

            // The signature covers pointId, consumeType and imagefile when present; width and
            // height travel unsigned in content.
            val signParam = ServiceConfigs.getDecryptAndSign(level, aiFunType(), *params.toTypedArray())
            add(MultipartBody.Part.createFormData("decrypt", signParam.first))
            add(
                MultipartBody.Part.createFormData(
                    "sign",
                    signParam.second
                )
            )
            val paramsString = paramsJson.toString()
            add(MultipartBody.Part.createFormData("content", paramsString))
        }
    }
}
