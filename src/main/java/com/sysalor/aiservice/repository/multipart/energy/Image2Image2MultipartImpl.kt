/*
 * Builds the multipart form for an image-to-image request. The image is decoded with 640 bounds,
 * compressed to JPEG and uploaded through Bucket. The config JSON gains denoising_strength from
 * similar, and its "model" value is signed as platFormId. An uploaded name is signed as head_img;
 * an empty name makes the bytes travel as a file part. Both branches end with decrypt, sign,
 * content.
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

import kotlin.Pair

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

class Image2Image2MultipartImpl(
    var filePath: String,
    var configJson: String,
    var similar: Float,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>? = null,
    var options: AiServiceOptions? = null,
) : Multipart {

    override fun aiFunType(): AiFunAction {
        return AiFunAction.IMAGE_TO_IMAGE
    }

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val vipInt = if (aiServiceConfig.isVip) "99" else "50"
        val list = arrayListOf<MultipartBody.Part>()

        val bos = ByteArrayOutputStream()
        // Compressed at quality 100 into bos, whose bytes are used both for the upload and, on the
        // fallback path, for the attached file part.
        BitmapUtil.decodePath(filePath, 640, 640)
            .compress(
                Bitmap.CompressFormat.JPEG, 100, bos
            )

        val jsonObj = JSONObject(configJson)
        // Stored as a string, e.g. similar 0.75f becomes "0.75".
        jsonObj.put("denoising_strength", similar.toString())
        // JSONObject.get throws when "model" is missing, while a non-string value falls back to an
        // empty platFormId.
        val platFormId = jsonObj.get("model") as? String ?: ""
        val imageFileName = Bucket.uploadFile(
            aiFunType().functionTag(),
            bos.toByteArray(),
            options,
            ssAnalysisMap
        )

        // Upload gave no name: attach the image bytes to the request instead
        if (imageFileName.isEmpty()) {
            // Generated name like "<millis>_ai_painting.jpg", sent both as the imageFileName field
            // and as the head_img part's file name.
            val fileName = "${System.currentTimeMillis()}_ai_painting.jpg"
            list.add(MultipartBody.Part.createFormData("imageFileName", fileName))
            list.add(
                MultipartBody.Part.createFormData(
                    "head_img", fileName, RequestBody.create(
                        "app/octet-stream".toMediaTypeOrNull(),
                        bos.toByteArray()
                    )
                )
            )

            // head_img is left out of the signature here because the image travels as a file part,
            // not a name.
            val signAndDecrypt =
                ServiceConfigs.getDecryptAndSign(vipInt,
                    aiFunType(),
                    Pair("platFormId", platFormId),
                    Pair("pointId", aiServiceConfig.pointId),
                    Pair("consumeType", aiServiceConfig.consumeType)
                )
            list.add(MultipartBody.Part.createFormData("decrypt", signAndDecrypt.first))
            list.add(MultipartBody.Part.createFormData("sign", signAndDecrypt.second))

            list.add(MultipartBody.Part.createFormData("content", jsonObj.toString()))
        } else {
            // The uploaded name is signed under head_img and no image bytes are attached.
            val signAndDecrypt =
                ServiceConfigs.getDecryptAndSign(vipInt,
                    aiFunType(),
                    Pair("platFormId", platFormId),
                    Pair("head_img", imageFileName),
                    Pair("pointId", aiServiceConfig.pointId),
                    Pair("consumeType", aiServiceConfig.consumeType)
                )
            list.add(MultipartBody.Part.createFormData("decrypt", signAndDecrypt.first))
            list.add(MultipartBody.Part.createFormData("sign", signAndDecrypt.second))

            list.add(MultipartBody.Part.createFormData("content", jsonObj.toString()))
        }

        return list
    }

}
