/*
 * Builds the multipart form for a hair-style change request from a bitmap and a JSON config
 * string. The bitmap is compressed once to JPEG and passed to Bucket.uploadFile. A non-empty
 * result is signed in with the other fields under head_img. An empty result sends the JPEG bytes
 * as a head_img file part instead. Both paths end with decrypt, sign and the config JSON as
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
import java.io.ByteArrayOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * check defaults to 0 and is sent as its decimal string; ssAnalysisMap and options are only passed
 * through to the upload.
 */
class ChangeHairStyleMultipartImpl(
    var source: Bitmap,
    private val configJson: String,
    private val check: Int = 0,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, @JvmSuppressWildcards Any?>?,
    var options: AiServiceOptions?,
) : Multipart {
    override fun aiFunType() = AiFunAction.CHANGE_HAIR_STYLE

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        // pay depends only on aiServiceConfig.isVip, and both getDecryptAndSign calls below use it
        // as their first argument.
        val pay = if (aiServiceConfig.isVip) "99" else "50"
        val multipartBodyParts = mutableListOf<MultipartBody.Part>()

        val byteArrayOutputStream: ByteArrayOutputStream?
        byteArrayOutputStream = ByteArrayOutputStream()
        // The same filled buffer feeds both the upload and the fallback file part, so compression
        // has to finish before the upload call.
        source.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)

        // Throws JSONException before any upload if configJson is not valid JSON; the round trip
        // through JSONObject means content is re-serialised text, not the caller's exact string.
        val args = JSONObject(configJson)
        val functionName = aiFunType().functionTag()
        // Shadows the Bitmap property: from here on source is the string returned by the upload,
        // and an empty string marks a failed upload.
        val source = Bucket.uploadFile(functionName, byteArrayOutputStream.toByteArray(), ".jpg", ssAnalysisMap, options)
        val content = args.toString()
        if (source.isEmpty()) {
            // Upload failed: send the image itself with the request
            val sourceFileName = "${System.currentTimeMillis()}_source.jpg"
            val bodySource = RequestBody.create("app/octet-stream".toMediaTypeOrNull(), byteArrayOutputStream.toByteArray())
            multipartBodyParts.add(
                MultipartBody.Part.createFormData(
                    "head_img",
                    sourceFileName,
                    bodySource
                )
            )

            val decryptAndSign = ServiceConfigs
                .getDecryptAndSign(
                    pay,
                    aiFunType(),
                    Pair("check", check.toString()),
                    Pair("pointId", aiServiceConfig.pointId),
                    Pair("consumeType", aiServiceConfig.consumeType)
                )
            multipartBodyParts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
            multipartBodyParts.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))
            multipartBodyParts.add(MultipartBody.Part.createFormData("content", content))
        } else {
            // The uploaded reference travels inside the signed pairs rather than as a file part,
            // so this path carries no image bytes.
            val decryptAndSign = ServiceConfigs
                .getDecryptAndSign(
                    pay,
                    aiFunType(),
                    Pair("head_img", source),
                    Pair("check", check.toString()),
                    Pair("pointId", aiServiceConfig.pointId),
                    Pair("consumeType", aiServiceConfig.consumeType)
                )
            multipartBodyParts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
            multipartBodyParts.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))
            multipartBodyParts.add(MultipartBody.Part.createFormData("content", content))
        }
        return multipartBodyParts
    }
}
