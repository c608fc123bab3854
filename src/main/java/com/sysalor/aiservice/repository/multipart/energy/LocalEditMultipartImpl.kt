/*
 * Builds the multipart request for local image editing from a source bitmap, a mask bitmap and
 * prompts. Both bitmaps are encoded to JPEG in memory and uploaded to the bucket. If both uploads
 * return URLs, the URLs are signed with the billing fields; otherwise the raw JPEG bytes are sent
 * as file parts and only the billing fields are signed. The prompts always travel unsigned in a
 * content JSON field.
 */
package com.sysalor.aiservice.repository.multipart.energy

import android.graphics.Bitmap
import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bucket.Bucket
import com.sysalor.aiservice.repository.multipart.Multipart
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.ByteArrayOutputStream

class LocalEditMultipartImpl(
    var source: Bitmap,
    var mask: Bitmap,
    var prompt: String,
    var negativePrompt: String = "",
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    var options: AiServiceOptions?
) : Multipart {
    override fun aiFunType(): AiFunAction {
        return AiFunAction.LOCAL_EDIT
    }

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val vipStr = if (aiServiceConfig.isVip) "99" else "50"

        val multiparts = ArrayList<MultipartBody.Part>()
        // JPEG at quality 100. These same bytes feed both the bucket upload and the file-part
        // fallback, so each bitmap is encoded once.
        val sourceBos = ByteArrayOutputStream().apply {
            source.compress(Bitmap.CompressFormat.JPEG, 100, this)
        }

        val maskBos = ByteArrayOutputStream().apply {
            mask.compress(Bitmap.CompressFormat.JPEG, 100, this)
        }

        // Sent as the content field in both branches. For example, the prompt "a cat" with the
        // default negativePrompt gives {"prompt":"a cat","negative_prompt":""}.
        val jsonObject = JSONObject().apply {
            put("prompt", prompt)
            put("negative_prompt", negativePrompt)
        }

        val bucket = Bucket
        val folder = aiFunType().functionTag()
        // This local source shadows the bitmap property, so from here on source is the uploaded
        // URL string.
        val source = bucket.uploadFile(folder, sourceBos.toByteArray(), ".jpg", ssAnalysisMap, options)
        val maskJson = bucket.uploadFile(folder, maskBos.toByteArray(), ".jpg", ssAnalysisMap, options)

        val content = jsonObject.toString()
        // One empty URL is enough to take the fallback. Both images are then sent as bytes, and
        // any URL that did upload is not used.
        if (source.isEmpty() || maskJson.isEmpty()) {
            // Bucket upload gave no URL: send the images themselves
            multiparts.add(
                MultipartBody.Part.createFormData(
                    "image",
                    "${System.currentTimeMillis()}_source.jpg",
                    RequestBody.create(
                        "app/octet-stream".toMediaTypeOrNull(),
                        sourceBos.toByteArray()
                    )
                )
            )
            multiparts.add(
                MultipartBody.Part.createFormData(
                    "mask",
                    "${System.currentTimeMillis()}_mask.jpg",
                    RequestBody.create(
                        "app/octet-stream".toMediaTypeOrNull(),
                        maskBos.toByteArray()
                    )
                )
            )

            // Signs only the billing fields, since the images travel as file parts rather than as
            // URLs.
            val pairs = ServiceConfigs.getDecryptAndSign(
                vipStr,
                aiFunType(),
                Pair("pointId", aiServiceConfig.pointId),
                Pair("consumeType", aiServiceConfig.consumeType)
            )
            multiparts.add(
                MultipartBody.Part.createFormData("decrypt", pairs.first)
            )
            multiparts.add(
                MultipartBody.Part.createFormData("sign", pairs.second)
            )
            multiparts.add(
                MultipartBody.Part.createFormData("content", content)
            )
        } else {
            // The URLs are part of the signed values here, so no file parts are added.
            val pairs = ServiceConfigs.getDecryptAndSign(
                vipStr,
                aiFunType(),
                Pair("image", source),
                Pair("mask", maskJson),
                Pair("pointId", aiServiceConfig.pointId),
                Pair("consumeType", aiServiceConfig.consumeType)
            )
            multiparts.add(
                MultipartBody.Part.createFormData("decrypt", pairs.first)
            )
            multiparts.add(
                MultipartBody.Part.createFormData("sign", pairs.second)
            )
            multiparts.add(
                MultipartBody.Part.createFormData("content", content)
            )
        }

        return multiparts
    }
}
