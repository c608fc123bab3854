/*
 * Builds the multipart form for the extend-image action from a source bitmap and a mask bitmap.
 * Both are compressed to JPEG at quality 100 in memory and uploaded one after the other through
 * Bucket. The two addresses go into the signed payload only when both uploads return a non-empty
 * result. Otherwise both sets of bytes are attached as file parts, so a single successful upload
 * is discarded. In both cases the config JSON is sent as content beside the decrypt and sign pair.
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

class ExtendImageMultipartImpl(
    var bitmap: Bitmap,
    var maskBitmap: Bitmap,
    var configJson: String,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>? = null,
    var options: AiServiceOptions? = null,
) : Multipart {
    override fun aiFunType() = AiFunAction.EXTEND_IMAGE

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val vipLevel = if (aiServiceConfig.isVip) "99" else "50"
        val bodyParts: MutableList<MultipartBody.Part> = mutableListOf()
        val sourceBos = ByteArrayOutputStream()
        // The compressed bytes are kept in memory so the fallback branch can reuse them without
        // compressing again.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, sourceBos)

        val maskBos = ByteArrayOutputStream()
        maskBitmap.compress(Bitmap.CompressFormat.JPEG, 100, maskBos)

        val functionTag = aiFunType().functionTag()
        // Both uploads run before either result is checked, even when the first one returns empty.
        val ossResult = Bucket.uploadFile(functionTag, sourceBos.toByteArray(), options, ssAnalysisMap)
        val maskOssResult = Bucket.uploadFile(functionTag, maskBos.toByteArray(), options, ssAnalysisMap)
        if (ossResult.isNotEmpty() && maskOssResult.isNotEmpty()) {
            // configJson is parsed only after the uploads, so malformed JSON throws a
            // JSONException at this point; the object is re-serialised with toString for the
            // content part.
            val jsonObject = JSONObject(configJson)
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                vipLevel,
                aiFunType(),
                "image" to ossResult,
                "mask" to maskOssResult,
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            )
            bodyParts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
            bodyParts.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))
            bodyParts.add(MultipartBody.Part.createFormData("content", jsonObject.toString()))
        } else {
            // Upload failed: send both images directly
            val fileName = "${System.currentTimeMillis()}_ai_extend.jpg"

            bodyParts.add(
                MultipartBody.Part.createFormData(
                    "image",
                    fileName,
                    RequestBody.create("app/octet-stream".toMediaTypeOrNull(), sourceBos.toByteArray())
                )
            )
            bodyParts.add(
                MultipartBody.Part.createFormData(
                    "mask",
                    "${System.currentTimeMillis()}_ai_extend_mask.jpg",
                    RequestBody.create("app/octet-stream".toMediaTypeOrNull(), maskBos.toByteArray())
                )
            )

            val jsonObject = JSONObject(configJson)
            // Only the point and consume settings are signed, since both images travel as their
            // own parts.
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                vipLevel,
                aiFunType(),
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            )
            bodyParts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
            bodyParts.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))
            bodyParts.add(MultipartBody.Part.createFormData("content", jsonObject.toString()))
        }
        return bodyParts
    }

}
