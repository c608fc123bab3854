/*
 * Builds the multipart form for an image-to-video request from a style JSON string and an image
 * given either as an http reference or a local file path. The style's comfyUI.model is first
 * mirrored into comfyUI.platFormId. A local file is then decoded, re-encoded as JPEG and uploaded,
 * and any returned reference is signed as image alongside platFormId, check, pointId and
 * consumeType. A failed upload falls back to sending the JPEG bytes as a file part, and the style
 * always ends the form as content.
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
import java.io.ByteArrayOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject

class ComfyUiToVideoMultipartImpl(
    var filePath: String,
    var style: String,
    var platFormId: String,
    private val check: Int = 0,

    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, @JvmSuppressWildcards Any?>?,
    var options: AiServiceOptions?
) : Multipart {
    override fun aiFunType() = AiFunAction.COMFY_UI_TO_VIDEO

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val pay = if (aiServiceConfig.isVip) "99" else "50"
        val multipartBodyParts = mutableListOf<MultipartBody.Part>()
        // For example, {"comfyUI":{"model":"m"}} becomes
        // {"comfyUI":{"model":"m","platFormId":"m"}}. Because style is a var, the rewrite stays on
        // the object, and a repeat call copies the model again to the same result. A parse failure
        // is only logged, and the style is then sent as given.
        try {
            // Copy comfyUI.model into comfyUI.platFormId
            val json = JSONObject(style)
            if(json.has("comfyUI")) {
                val comfyUI = json.getJSONObject("comfyUI")
                if (comfyUI.has("model")) {
                    // This local shadows the property, so the signed platFormId pair below still
                    // uses the constructor value, not the model.
                    val platFormId = comfyUI.get("model")
                    comfyUI.put("platFormId", platFormId)
                    json.put("comfyUI", comfyUI)
                    style = json.toString()
                }
            }
        }catch (t: Throwable) {
            log(msg = t.message.toString())
        }
        val pairs = arrayListOf(
            Pair("platFormId", platFormId),
            Pair("check", check.toString()),
            Pair("pointId", aiServiceConfig.pointId),
            Pair("consumeType", aiServiceConfig.consumeType)
        )

        val functionName = aiFunType().functionTag()
        var image = filePath
        // A path starting with http is treated as already hosted and is signed unchanged, with no
        // decode or upload.
        if (!filePath.startsWith("http")) {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val decode = BitmapUtil.decodeFile(AIServiceLib.context, filePath)
            decode.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)

            image = Bucket.uploadFile(functionName, byteArrayOutputStream.toByteArray(), options, ssAnalysisMap)
            if (image.isEmpty()) {
                // Upload failed: send the image itself with the request
                val sourceFileName = "${System.currentTimeMillis()}_image.jpg"
                multipartBodyParts.add(MultipartBody.Part.createFormData("imageFile2Name", sourceFileName))
                val body = RequestBody.create("app/octet-stream".toMediaTypeOrNull(), byteArrayOutputStream.toByteArray())
                multipartBodyParts.add(MultipartBody.Part.createFormData("imagefile", sourceFileName, body))
            }
        }
        // After a failed upload image is empty, so no image pair is signed and the server receives
        // only the imagefile part.
        if(image.isNotEmpty()) {
            pairs.add(Pair("image", image))
        }

        val decryptAndSign = ServiceConfigs.getDecryptAndSign(
            pay,
            aiFunType(),
            *pairs.toTypedArray()
        )
        multipartBodyParts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
        multipartBodyParts.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))
        multipartBodyParts.add(MultipartBody.Part.createFormData("content", style))
        return multipartBodyParts
    }
}
