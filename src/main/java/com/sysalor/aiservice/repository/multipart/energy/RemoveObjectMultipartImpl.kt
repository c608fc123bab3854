/*
 * Builds the multipart form parts for an object-removal request from a source bitmap and a mask
 * bitmap. Each side of each image is scaled up to a multiple of 8, and each image is encoded as
 * WEBP at quality 100. The two images are then uploaded separately through Bucket.uploadFile, with
 * a ".webp" suffix and the same function tag. If both URLs come back non-empty, only the decrypt
 * and sign parts are sent, signed over the two URLs. If either URL is missing, both images are
 * attached as file parts with generated names, and the signature covers only pointId and
 * consumeType.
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

/**
 * 消除笔
 */
internal class RemoveObjectMultipartImpl(
    private val sourceBitmap: Bitmap,
    private val maskBitmap: Bitmap,
    private val aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    var options: AiServiceOptions?
) : Multipart {
    /**
     * ENERGY_REMOVE_OBJECT supplies the upload function tag and the action passed to both signing
     * calls.
     */
    override fun aiFunType() = AiFunAction.ENERGY_REMOVE_OBJECT

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val parts = mutableListOf<MultipartBody.Part>()

        // The cost string is "99" when the config is VIP and "50" otherwise, and it is the first
        // argument to the signing call.
        val cost = if (aiServiceConfig.isVip) "99" else "50"

        // 处理原图，宽高向上取整到8的倍数
        val sourceBitmapRatio = if (sourceBitmap.width % 8 == 0) 0 else 1
        val sourceHeightRatio = if (sourceBitmap.height % 8 == 0) 0 else 1
        val sourceWidth = (sourceBitmap.width / 8 + sourceBitmapRatio) * 8
        val sourceHeight = (sourceBitmap.height / 8 + sourceHeightRatio) * 8
        // With filter set to false, the bitmap is scaled without bilinear filtering.
        val sourceScaledBitmap =
            Bitmap.createScaledBitmap(sourceBitmap, sourceWidth, sourceHeight, false)

        // 转换原图图片格式
        val sourceBitmapByteArrayOutputStream = ByteArrayOutputStream()
        sourceScaledBitmap.compress(
            Bitmap.CompressFormat.WEBP,
            100,
            sourceBitmapByteArrayOutputStream
        )

        // 处理蒙版
        val maskBitmapRatio = if (maskBitmap.width % 8 == 0) 0 else 1
        val maskHeightRatio = if (maskBitmap.height % 8 == 0) 0 else 1
        val maskWidth = (maskBitmap.width / 8 + maskBitmapRatio) * 8
        val maskHeight = (maskBitmap.height / 8 + maskHeightRatio) * 8
        // Unfiltered scaling copies mask pixels instead of blending neighbouring values.
        val maskScaledBitmap = Bitmap.createScaledBitmap(maskBitmap, maskWidth, maskHeight, false)

        // 转换蒙版图片格式
        val maskBitmapByteArrayOutputStream = ByteArrayOutputStream()
        maskScaledBitmap.compress(
            Bitmap.CompressFormat.WEBP,
            100,
            maskBitmapByteArrayOutputStream
        )
        // The tag is computed once and shared by both uploads.
        val functionName = aiFunType().functionTag()
        // 原图url
        val sourceUrl = Bucket.uploadFile(
            functionTag = functionName,
            bytes = sourceBitmapByteArrayOutputStream.toByteArray(),
            ssAnalysisMap = ssAnalysisMap,
            suffix = ".webp",
            options = options
        )

        // 蒙版url
        val maskUrl = Bucket.uploadFile(
            functionTag = functionName,
            bytes = maskBitmapByteArrayOutputStream.toByteArray(),
            ssAnalysisMap = ssAnalysisMap,
            suffix = ".webp",
            options = options
        )

        // If either upload fails, both images are sent as raw bytes, and a URL that did succeed is
        // ignored.
        if (sourceUrl.isNullOrEmpty() || maskUrl.isNullOrEmpty()) {
            // 原图文件名称
            val stickersImageFileName = "${System.nanoTime()}_retouch.webp"
            // 原图文件名称add
            parts.add(MultipartBody.Part.createFormData("imageFileName", stickersImageFileName))
            // 原图文件类型
            val stickersImageType = "app/octet-stream".toMediaTypeOrNull()
            // 原图文件内容
            parts.add(
                MultipartBody.Part.createFormData(
                    "imageFile",
                    stickersImageFileName,
                    RequestBody.create(
                        stickersImageType,
                        sourceBitmapByteArrayOutputStream.toByteArray()
                    )
                )
            )

            // 蒙版文件名称
            val maskImageFileName = "${System.nanoTime()}_retouch.webp"
            // 蒙版文件名称add
            parts.add(MultipartBody.Part.createFormData("maskImageFileName", maskImageFileName))
            // 文件类型
            val maskImageType = "app/octet-stream".toMediaTypeOrNull()
            // 蒙版文件内容
            parts.add(
                MultipartBody.Part.createFormData(
                    "maskImageFile",
                    maskImageFileName,
                    RequestBody.create(maskImageType, maskBitmapByteArrayOutputStream.toByteArray())
                )
            )

            // 签名
            val sign = ServiceConfigs.getDecryptAndSign(
                cost,
                aiFunType(),
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            )
            // The first element of the pair goes out as decrypt and the second as sign.
            parts.add(MultipartBody.Part.createFormData("decrypt", sign.first))
            parts.add(MultipartBody.Part.createFormData("sign", sign.second))
        } else {
            // 签名
            val sign = ServiceConfigs.getDecryptAndSign(
                cost,
                aiFunType(),
                "imageFile" to sourceUrl,
                "maskImageFile" to maskUrl,
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            )
            // The signature covers the two URLs under imageFile and maskImageFile, the same keys
            // the fallback uses for its file parts.
            parts.add(MultipartBody.Part.createFormData("decrypt", sign.first))
            parts.add(MultipartBody.Part.createFormData("sign", sign.second))
        }

        // On the fallback path, parts are returned in this order: source name and file, mask name
        // and file, then decrypt and sign.
        return parts
    }
}
