/*
 * Builds the multipart form for a local repair request. The source image and its mask are each
 * scaled up to dimensions divisible by 8, compressed to WEBP at quality 100, and uploaded through
 * Bucket. If both uploads return URLs, only decrypt and sign fields are sent, with the URLs placed
 * inside the signed payload. If either URL is empty, both images are sent inline as file parts
 * beside generated names. getMultipartBodyParts replaces the stored bitmaps with their scaled
 * copies.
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

internal class LocalRepairMultipartImpl : Multipart {
    /**
     * This is a var because getMultipartBodyParts overwrites it with the scaled copy. A later call
     * rescales a bitmap whose size is already a multiple of 8, so its size stays the same.
     */
    private var sourceBitmap: Bitmap
    private var maskBitmap: Bitmap
    var aiServiceConfig: AiServiceConfig
    var ssAnalysisMap: Map<String, Any>?
    var options: AiServiceOptions?

    constructor(
        source: Bitmap,
        mask: Bitmap,
        aiServiceConfig: AiServiceConfig,
        ssAnalysisMap: Map<String, Any>?,
        options: AiServiceOptions?,
    ) {
        this.sourceBitmap = source
        this.maskBitmap = mask
        this.aiServiceConfig = aiServiceConfig
        this.ssAnalysisMap = ssAnalysisMap
        this.options = options
    }

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val multipartBodyParts = mutableListOf<MultipartBody.Part>()
        // The price string depends only on the VIP flag and is the first argument to
        // getDecryptAndSign on both branches.
        val price = if (aiServiceConfig.isVip) "99" else "50"

        // Round both sizes up to a multiple of 8
        val reqW0 = (sourceBitmap.width / 8 + if (sourceBitmap.width % 8 == 0) 0 else 1) * 8
        // Integer division, plus one when there is a remainder, gives the ceiling. For example,
        // 1001 becomes (125 + 1) * 8 = 1008, while 1000 stays 1000.
        val reqH0 = (sourceBitmap.height / 8 + if (sourceBitmap.height % 8 == 0) 0 else 1) * 8
        // With filtering off, the image is stretched by at most 7 pixels per axis rather than
        // padded.
        sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, reqW0, reqH0, false)
        val sourceOutputStream = ByteArrayOutputStream()
        sourceBitmap.compress(Bitmap.CompressFormat.WEBP, 100, sourceOutputStream)

        // The mask is rounded from its own size, so a mask whose size differs from the source
        // still differs after scaling.
        val reqW00 = (maskBitmap.width / 8 + if (maskBitmap.width % 8 == 0) 0 else 1) * 8
        val reqH00 = (maskBitmap.height / 8 + if (maskBitmap.height % 8 == 0) 0 else 1) * 8
        maskBitmap = Bitmap.createScaledBitmap(maskBitmap, reqW00, reqH00, false)
        val maskOutputStream = ByteArrayOutputStream()
        maskBitmap.compress(Bitmap.CompressFormat.WEBP, 100, maskOutputStream)

        val sourceFileUrl = Bucket.uploadFile(aiFunType().functionTag(),
            sourceOutputStream.toByteArray(),
            ".webp",
            ssAnalysisMap,
            options)
        // The mask upload runs even when the source upload returned an empty URL.
        val maskFileUrl = Bucket.uploadFile(aiFunType().functionTag(),
            maskOutputStream.toByteArray(),
            ".webp",
            ssAnalysisMap,
            options)

        // A single empty URL is enough to send both images inline, even if the other upload
        // succeeded.
        if (sourceFileUrl.isEmpty() || maskFileUrl.isEmpty()) {
            // The source and the mask each get their own random name, so the two parts never share
            // a filename.
            val imageFileName = "${UUID.randomUUID()}_retouch.webp"
            multipartBodyParts.add(
                MultipartBody.Part.createFormData(
                    "imageFileName", imageFileName
                )
            )
            val mediaType = "app/octet-stream".toMediaTypeOrNull()
            multipartBodyParts.add(
                MultipartBody.Part.createFormData(
                    "base64", imageFileName, RequestBody.create(mediaType, sourceOutputStream.toByteArray())
                )
            )

            val maskImageFileName = "${UUID.randomUUID()}_retouch.webp"
            multipartBodyParts.add(
                MultipartBody.Part.createFormData(
                    "maskImageFileName", maskImageFileName
                )
            )
            val maskMediaType = "app/octet-stream".toMediaTypeOrNull()
            multipartBodyParts.add(
                MultipartBody.Part.createFormData(
                    "maskBase64", maskImageFileName, RequestBody.create(maskMediaType, maskOutputStream.toByteArray())
                )
            )

            // In the inline branch, the signed payload carries only pointId and consumeType,
            // because the images travel as form parts.
            val (decrypt, sign) = ServiceConfigs.getDecryptAndSign(
                price, aiFunType(),
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType,
            )
            multipartBodyParts.add(MultipartBody.Part.createFormData("decrypt", decrypt))
            multipartBodyParts.add(MultipartBody.Part.createFormData("sign", sign))
        } else {
            // The URLs go under the same keys, base64 and maskBase64, that the inline branch uses
            // as form part names.
            val (decrypt, sign) = ServiceConfigs.getDecryptAndSign(
                price, aiFunType(),
                "base64" to sourceFileUrl,
                "maskBase64" to maskFileUrl,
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
        return AiFunAction.LOCAL_REPAIR
    }
}
