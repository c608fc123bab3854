/*
 * Builds the multipart form for an image-to-video request that takes several images plus either a
 * style JSON or a width and height. Each entry of files becomes a URL: entries starting with http
 * are kept, and the rest are uploaded as JPEG through Bucket. Only when every entry has a URL are
 * they signed as an images array; otherwise the local images go out as file parts. The signed
 * params then yield the decrypt and sign parts, and the content JSON is appended last.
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
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class ImageToVideo5MultipartImpl(
    private val files: List<String>,

    var width: Float,
    var height: Float,
    var style: String,
    private val check: Int = 0,

    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    var options: AiServiceOptions?
) : Multipart {

    /**
     * Reports IMAGE_TO_VIDEO2, whose functionTag is used as the upload tag and which is also
     * passed to getDecryptAndSign.
     */
    override fun aiFunType(): AiFunAction {
        return AiFunAction.IMAGE_TO_VIDEO2
    }

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        // VIP accounts sign with level "99", all others with "50".
        val level = if (aiServiceConfig.isVip) "99" else "50"
        return mutableListOf<MultipartBody.Part>().apply {
            val paramsJson = JSONObject()
            var platFormId: String = ""
            if (style.isNotEmpty()) {
                // JSONObject throws if style is not valid JSON. Every key is copied too, so
                // {"aspectRatio":"16:9","platFormId":"7"} gives content with aspect_ratio,
                // aspectRatio and platFormId, and platFormId "7".
                val styleJson = JSONObject(style)
                paramsJson.put("aspect_ratio", styleJson.optString("aspectRatio"))
                platFormId = styleJson.optString("platFormId")
                styleJson.keys().forEach { key ->
                    paramsJson.put(key, styleJson.get(key))
                }
            } else {
                // Width and height reach content only when style is empty.
                paramsJson.put("width", width)
                paramsJson.put("height", height)
            }
            // Only these pairs are signed; the content JSON is not.
            val params = mutableListOf(
                "platFormId" to platFormId,
                "check" to check.toString(),
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            )

            val actionTag = aiFunType().functionTag()
            val ossUrl = ArrayList<String>()
            for (file in files) {
                if (file.startsWith("http")) {
                    ossUrl.add(file)
                    continue
                }
                val stream = ByteArrayOutputStream()
                BitmapUtil.decodeFile(AIServiceLib.context, file)
                    .compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val imageUrl = Bucket.uploadFile(
                    actionTag,
                    stream.toByteArray(),
                    ".jpg",
                    ssAnalysisMap,
                    options
                )
                // An empty result marks a failed upload, so that image gets no URL and the counts
                // below differ.
                if (imageUrl.isNotEmpty()) {
                    ossUrl.add(imageUrl)
                }
            }

            // Every image has a URL: send them as a JSON array, otherwise send the local files as parts
            if(ossUrl.size == files.size){
                // org.json writes / as \/, so those escapes are stripped from the URLs.
                params.add("images" to JSONArray(ossUrl).toString().replace("\\/", "/"))
            }else{
                // Here only entries not starting with http are sent, re-encoded and named by time
                // and index, such as <millis>_ai_img_1.jpg for the second entry.
                files.forEachIndexed { index, filePath ->
                    if (!filePath.startsWith("http")) {
                        val stream = ByteArrayOutputStream()
                        BitmapUtil.decodeFile(AIServiceLib.context, filePath)
                            .compress(Bitmap.CompressFormat.JPEG, 100, stream)
                        val fileName = "${System.currentTimeMillis()}_ai_img_$index.jpg"
                        add(
                            MultipartBody.Part.createFormData("imageFileName", fileName)
                        )
                        add(
                            MultipartBody.Part.createFormData(
                                "images",
                                fileName,
                                stream.toByteArray()
                                    .toRequestBody("app/octet-stream".toMediaTypeOrNull())
                            )
                        )
                    }
                }
            }

            // The decrypt and sign parts follow any image parts.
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
