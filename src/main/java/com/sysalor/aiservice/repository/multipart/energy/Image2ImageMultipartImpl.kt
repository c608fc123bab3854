/*
 * Builds the multipart form for an image-to-image request. The image is downscaled, JPEG-encoded
 * and uploaded to the bucket, and the request JSON from configJson gets a denoising strength
 * worked out from similar. When the upload returns a name, that name is signed as head_img and no
 * file part is sent. Otherwise the JPEG bytes go as a file part. Both branches end with decrypt,
 * sign and content parts, in that order.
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
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject

class Image2ImageMultipartImpl(
    var filePath: String,
    var configJson: String,
    var similar: Float,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any?>?,
    var options: AiServiceOptions?
): Multipart {
    override fun aiFunType(): AiFunAction {
        return AiFunAction.IMAGE_TO_IMAGE
    }

    override suspend fun getMultipartBodyParts(): MutableList<MultipartBody.Part> {
        // vipCode is "99" when aiServiceConfig.isVip and "50" otherwise, and it is the first
        // argument to getDecryptAndSign in both branches.
        val vipCode = if (aiServiceConfig.isVip) "99" else "50"
        val multipartBodyParts = ArrayList<MultipartBody.Part>()
        // The decoded bitmap is encoded at JPEG quality 100 into output, whose bytes feed both the
        // bucket upload and the inline fallback.
        val compressBitmap = BitmapUtil.decodePath(filePath, 640, 640)
        val output = ByteArrayOutputStream()
        compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)

        val params = JSONObject(configJson)
        // similar is read as a percentage and not clamped: 30 gives 1 - 0.3 = "0.7", 100 gives
        // "0.0" and 0 gives "1.0".
        params.put("denoising_strength",  (1 - similar / 100).toString())
        // A model value that is not a String gives an empty platFormId rather than a cast failure.
        val platFormId: String = params["model"] as? String ?: ""

        val imgFileName = Bucket.uploadFile(
            functionTag = aiFunType().functionTag(),
            bytes = output.toByteArray(),
            options = options,
            ssAnalysisMap = ssAnalysisMap
        )
        // An empty name means the bucket upload failed, so the image is sent inline instead
        if (imgFileName.isEmpty()){
            // The same timestamped name is used for imageFileName and as the head_img file name,
            // so the two parts match.
            val fileName = "${System.currentTimeMillis()}_ai_painting.jpg"
            multipartBodyParts.add(MultipartBody.Part.createFormData("imageFileName", fileName))
            multipartBodyParts.add(MultipartBody.Part.createFormData("head_img", fileName,
                RequestBody.create("app/octet-stream".toMediaTypeOrNull(), output.toByteArray())
            ))
            // The inline path signs no head_img entry, because the image travels as a part instead
            // of as a bucket name.
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                vipCode, aiFunType(), "platFormId" to platFormId
                    , "pointId" to aiServiceConfig.pointId
                    , "consumeType" to aiServiceConfig.consumeType
            )
            multipartBodyParts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
            multipartBodyParts.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))
            // content is serialised after denoising_strength was put, so it carries the derived
            // value.
            multipartBodyParts.add(MultipartBody.Part.createFormData("content", params.toString()))
        }else{
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                vipCode, aiFunType(), "platFormId" to platFormId
                , "head_img" to imgFileName
                , "pointId" to aiServiceConfig.pointId
                , "consumeType" to aiServiceConfig.consumeType
            )
            multipartBodyParts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
            multipartBodyParts.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))
            multipartBodyParts.add(MultipartBody.Part.createFormData("content", params.toString()))
        }
        return multipartBodyParts
    }
}
