/*
 * Builds the multipart form for a TEXT_TO_IMAGE2 request whose style text may gain a reference
 * image. When imgPath is set, the image is JPEG-encoded and uploaded through Bucket. A non-empty
 * URL is written into the style JSON under "init_images"; otherwise the encoded bytes are attached
 * as an "imagefile" part. In both cases the style is signed with ServiceConfigs.getDecryptAndSign
 * and also sent as plain "content".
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

class TextToImage2MultipartImpl(
    var style: String,
    var imgPath: String,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    var options: AiServiceOptions?,
) : Multipart {

    override fun aiFunType(): AiFunAction = AiFunAction.TEXT_TO_IMAGE2

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        // styleTemp keeps the caller's style unchanged unless an upload succeeds.
        var styleTemp = style
        val point = if (aiServiceConfig.isVip) "99" else "50"

        val result = ArrayList<MultipartBody.Part>()
        // os stays null when imgPath is empty and is filled only in the block below.
        var os: ByteArrayOutputStream? = null
        var imageUrl = ""
        if (imgPath.isNotEmpty()) {
            os = ByteArrayOutputStream()
            BitmapUtil.decodeFile(AIServiceLib.context, imgPath)
                .compress(Bitmap.CompressFormat.JPEG, 100, os)
            imageUrl = Bucket.uploadFile(aiFunType().functionTag(), os.toByteArray(), options, ssAnalysisMap)
        }
        if (imageUrl.isNotEmpty()) {
            // Here style must be JSON object text, or JSONObject throws and nothing in this method
            // catches it. For example, {"prompt":"cat"} becomes
            // {"prompt":"cat","init_images":[url]}.
            val jsonObject = JSONObject(style)
            jsonObject.put("init_images", JSONArray(listOf(imageUrl)))
            styleTemp = jsonObject.toString()
        }
        // An image was given but its upload returned an empty URL, so the JPEG bytes are sent as a
        // file part instead. os was assigned whenever imgPath is non-empty, which is what the !!
        // below relies on.
        if (imgPath.isNotEmpty() && imageUrl.isEmpty()) {
            val imageFileName = "${System.currentTimeMillis()}_image.jpg"
            result.add(MultipartBody.Part.createFormData("imageFileName", imageFileName))
            val imageRequestBody =
                os!!.toByteArray().toRequestBody("app/octet-stream".toMediaTypeOrNull())
            result.add(MultipartBody.Part.createFormData("imagefile", imageFileName, imageRequestBody))
            // The signed fields are the same in both branches; this branch only adds the file
            // parts before them.
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                point,
                aiFunType(),
                "style" to styleTemp,
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            )
            result.add(
                MultipartBody.Part.createFormData("decrypt", decryptAndSign.first)
            )
            result.add(
                MultipartBody.Part.createFormData("sign", decryptAndSign.second)
            )
            // 参数
            result.add(MultipartBody.Part.createFormData("content", styleTemp))
        } else {
            // Reached when no image was given or when the upload succeeded; in the latter case
            // styleTemp already carries the URL.
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                point,
                aiFunType(),
                "style" to styleTemp,
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            )
            result.add(
                MultipartBody.Part.createFormData("decrypt", decryptAndSign.first)
            )
            result.add(
                MultipartBody.Part.createFormData("sign", decryptAndSign.second)
            )
            // 参数
            result.add(MultipartBody.Part.createFormData("content", styleTemp))
        }

        // The list order is name, file, decrypt, sign, content in the fallback case, and decrypt,
        // sign, content otherwise.
        return result
    }
}
