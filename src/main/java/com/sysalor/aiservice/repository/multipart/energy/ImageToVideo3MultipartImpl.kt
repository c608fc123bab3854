/*
 * Builds the multipart form parts for a video request from one image. The content JSON comes from
 * the style string or from width and height. A local image is decoded, uploaded through Bucket and
 * referenced by URL, or attached as raw JPEG bytes when the upload returns nothing. The tag pairs
 * are then signed, and the decrypt, sign and content parts follow any image parts.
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
import com.sysalor.aiservice.util.log
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.util.UUID

/**
 * Width and height are used only when style is empty; check enters the signed tags as its decimal
 * string.
 */
class ImageToVideo3MultipartImpl(
    var filePath: String,
    var width: Float,
    var height: Float,
    var style: String,
    private val check: Int = 0,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    var options: AiServiceOptions?,
) : Multipart {
    override fun aiFunType() = AiFunAction.IMAGE_TO_VIDEO2

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        // Signer key, chosen only by the VIP flag.
        val key = if (aiServiceConfig.isVip) "99" else "50"
        val partList: MutableList<MultipartBody.Part> = mutableListOf()
        val content = JSONObject()
        var platFormId = ""
        // A non-empty style must be valid JSON or the JSONObject constructor throws. All its keys
        // are copied after aspect_ratio, so {"aspectRatio":"16:9","platFormId":"p1"} gives content
        // with aspect_ratio, aspectRatio and platFormId, and the tag platFormId is p1. Missing
        // keys read as empty strings.
        if (style.isNotEmpty()) {
            val jsonObj = JSONObject(style)
            platFormId = jsonObj.optString("platFormId")
            content.put("aspect_ratio", jsonObj.optString("aspectRatio"))
            for (key in jsonObj.keys()) {
                content.put(key, jsonObj.get(key))
            }
        } else {
            content.put("width", width)
            content.put("height", height)
        }
        val functionTag = aiFunType().functionTag()
        // Mutable so the image URL can be appended once it is known.
        val tags =
            mutableListOf<Pair<String, String>>(
                "platFormId" to platFormId,
                "check" to check.toString(),
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            )
        var imageFile: String = filePath
        // An http prefix marks a ready URL that skips decoding and upload; other paths are
        // re-encoded as JPEG at quality 100.
        if (!imageFile.startsWith("http")) {
            val byteArrayOutputStream = ByteArrayOutputStream()
            BitmapUtil.decodeFile(AIServiceLib.context, filePath)
                .compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
            val imageBytes = byteArrayOutputStream.toByteArray()
            imageFile = Bucket.uploadFile(
                functionTag,
                imageBytes,
                options,
                ssAnalysisMap
            )
            // Upload gave no URL: send the image bytes with the request instead
            if (imageFile.isEmpty()) {
                val imageName = "${UUID.randomUUID()}_image.jpg"
                partList.add(
                    MultipartBody.Part.createFormData(
                        "imageFileName",
                        imageName
                    )
                )
                val imageRequestBody =
                    byteArrayOutputStream.toByteArray()
                        .toRequestBody("app/octet-stream".toMediaTypeOrNull())
                partList.add(
                    MultipartBody.Part.createFormData(
                        "imagefile",
                        imageName,
                        imageRequestBody
                    )
                )
            }
        }
        // True for a given URL or a successful upload; in the byte fallback the image stays out of
        // tags and content. This put replaces any imagefile key copied from style.
        if (imageFile.isNotEmpty()) {
            tags.add("imagefile" to imageFile)
            content.put("imagefile", imageFile)
        }
        // Must follow the last tag addition, or the image URL would be missing from the pairs
        // handed to the signer.
        val sign = ServiceConfigs.getDecryptAndSign(
            key,
            aiFunType(),
            *tags.toTypedArray()
        )
        partList.add(
            MultipartBody.Part.createFormData(
                "decrypt",
                sign.first,
            )
        )
        partList.add(
            MultipartBody.Part.createFormData(
                "sign",
                sign.second
            )
        )
        partList.add(
            MultipartBody.Part.createFormData(
                "content",
                content.toString(),
            )
        )
        if (AIServiceLib.isDebug) {
            log("AiService", "content=${content}")
        }
        return partList
    }
}
