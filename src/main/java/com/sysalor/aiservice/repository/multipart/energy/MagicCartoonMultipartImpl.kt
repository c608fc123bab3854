/*
 * Builds the multipart form for a magic cartoon request from one bitmap. The bitmap is compressed
 * once to WEBP at quality 100 and uploaded through Bucket, and the returned URL decides the shape
 * of the request. With a URL, only decrypt and sign fields are sent, and the URL travels under
 * head_img inside the signed payload. With an empty URL, the bytes go inline as a head_img file
 * part beside a generated imageFileName. showType defaults to "1" and is signed on both paths.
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
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

internal class MagicCartoonMultipartImpl : Multipart {
    var bitmap: Bitmap
    var showType: String
    private val aiServiceConfig: AiServiceConfig
    var ssAnalysisMap: Map<String, Any>?
    var options: AiServiceOptions?

    constructor(
        bitmap: Bitmap,
        showType: String = "1",
        aiServiceConfig: AiServiceConfig,
        ssAnalysisMap: Map<String, Any>?,
        options: AiServiceOptions?,
    ) {
        this.bitmap = bitmap
        this.showType = showType
        this.aiServiceConfig = aiServiceConfig
        this.ssAnalysisMap = ssAnalysisMap
        this.options = options
    }


    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        // The price string depends only on the VIP flag and is passed to getDecryptAndSign on both
        // branches.
        val price = if (aiServiceConfig.isVip) "99" else "50"

        val multipartBodyParts = mutableListOf<MultipartBody.Part>()
        var outputStream = ByteArrayOutputStream()
        // The bitmap is compressed at its own size, with no rounding of its dimensions.
        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, outputStream)
        val fileUrl = Bucket.uploadFile(aiFunType().functionTag(),
            outputStream.toByteArray(),
            ".jpg",
            ssAnalysisMap,
            options)
        if (fileUrl.isEmpty()) {
            val imageFileName = "${UUID.randomUUID()}_magic_cartoon.jpg"
            val mediaType = "app/octet-stream".toMediaTypeOrNull()
            // The inline body is built from the same bytes that were given to the upload.
            val body = RequestBody.create(mediaType, outputStream.toByteArray())

            multipartBodyParts.add(
                MultipartBody.Part.createFormData(
                    "imageFileName", imageFileName
                )
            )
            // The head_img part uses imageFileName as its filename, so it matches the name field
            // added just before it.
            multipartBodyParts.add(
                MultipartBody.Part.createFormData(
                    "head_img", imageFileName, body
                )
            )
            // Because the image goes inline here, the signed payload holds showType, pointId and
            // consumeType but no image reference.
            val (decrypt, sign) = ServiceConfigs.getDecryptAndSign(
                price, aiFunType(),
                "showType" to showType,
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType,
            )
            multipartBodyParts.add(MultipartBody.Part.createFormData("decrypt", decrypt))
            multipartBodyParts.add(MultipartBody.Part.createFormData("sign", sign))
        } else {
            // The URL is signed under head_img, the same key the inline branch uses as its form
            // part name.
            val (decrypt, sign) = ServiceConfigs.getDecryptAndSign(
                price, aiFunType(),
                "showType" to showType,
                "head_img" to fileUrl,
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType,
            )
            multipartBodyParts.add(MultipartBody.Part.createFormData("decrypt", decrypt))
            multipartBodyParts.add(MultipartBody.Part.createFormData("sign", sign))
        }
        // Whichever branch runs, decrypt and sign are the last two parts.
        return multipartBodyParts
    }

    override fun aiFunType(): AiFunAction {
        return AiFunAction.MAGIC_CARTOON
    }
}
