/*
 * Builds the multipart form parts for an OCR request from an image file on disk. The file is
 * decoded, re-encoded as JPEG, and passed to Bucket.uploadFile, and the returned URL decides the
 * shape of the request. With a non-empty URL, only the decrypt and sign parts are sent, and the
 * URL is included in the signed fields under head_img. Otherwise the JPEG bytes themselves are
 * attached as the head_img part, together with a generated file name. In both branches, lineOut
 * and the config's pointId and consumeType are passed into ServiceConfigs.getDecryptAndSign.
 */
package com.sysalor.aiservice.repository.multipart.energy

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bucket.Bucket
import com.sysalor.aiservice.repository.multipart.Multipart
import com.sysalor.aiservice.util.log
import java.io.ByteArrayOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 图片转文字
 */
internal class OcrMultipartImpl(
    private val filePath: String,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    var options: AiServiceOptions?,
    var lineOut: Boolean = true
) : Multipart {
    /**
     * The OCR action supplies both the upload function tag and the action passed to every signing
     * call.
     */
    override fun aiFunType(): AiFunAction = AiFunAction.OCR

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        // The cost string is "99" when the config is VIP and "50" otherwise, and it is the first
        // argument to each signing call.
        val cost = if (aiServiceConfig.isVip) "99" else "50"
        val list = mutableListOf<MultipartBody.Part>()

        val bitmap = BitmapFactory.decodeFile(filePath)
        // 转换图片格式
        val bos = ByteArrayOutputStream()
        val format = Bitmap.CompressFormat.JPEG
        // The same bos bytes are uploaded and, on the fallback path, attached directly, so the
        // stream must be filled before either step.
        bitmap.compress(format, 100, bos)

        var sign: Pair<String, String>?
        val url = Bucket.uploadFile(
            functionTag = aiFunType().functionTag(),
            bytes = bos.toByteArray(),
            options = options,
            ssAnalysisMap = ssAnalysisMap
        )
        log("积分", "aiFunAction=${aiFunType()},pointId=${aiServiceConfig.pointId},consumeType=${aiServiceConfig.consumeType}")
        // A null or empty URL selects the fallback that sends the raw image bytes in the request
        // itself.
        if (url.isNullOrEmpty()) {
            // The nanoTime prefix gives each call its own name, such as "123456789_ai_ocr.jpg",
            // and the same name is used for the imageFileName field and the file part's filename.
            val imageFileName = "${System.nanoTime()}_ai_ocr.jpg"
            list.add(MultipartBody.Part.createFormData("imageFileName", imageFileName))

            val imageType = "app/octet-stream".toMediaTypeOrNull()
            list.add(
                MultipartBody.Part.createFormData(
                    "head_img",
                    imageFileName,
                    RequestBody.create(imageType, bos.toByteArray())
                )
            )
            // The line_out pair is signed only when lineOut is true, and then its value is the
            // string "true"; when lineOut is false the field is left out entirely.
            sign = if (lineOut) {
                ServiceConfigs.getDecryptAndSign(
                    cost,
                    aiFunType(),
                    "line_out" to lineOut.toString(),
                    "pointId" to aiServiceConfig.pointId,
                    "consumeType" to aiServiceConfig.consumeType
                )
            } else {
                ServiceConfigs.getDecryptAndSign(
                    cost,
                    aiFunType(),
                    "pointId" to aiServiceConfig.pointId,
                    "consumeType" to aiServiceConfig.consumeType
                )
            }
            // The first element of the returned pair is sent as decrypt and the second as sign.
            list.add(MultipartBody.Part.createFormData("decrypt", sign.first))
            list.add(MultipartBody.Part.createFormData("sign", sign.second))
        } else {
            // This is the same signing as the fallback branch, except that head_img carries the
            // uploaded URL instead of a file part.
            sign = if (lineOut) {
                ServiceConfigs.getDecryptAndSign(
                    cost,
                    aiFunType(),
                    "head_img" to url,
                    "line_out" to lineOut.toString(),
                    "pointId" to aiServiceConfig.pointId,
                    "consumeType" to aiServiceConfig.consumeType
                )
            } else {
                ServiceConfigs.getDecryptAndSign(
                    cost,
                    aiFunType(),
                    "head_img" to url,
                    "pointId" to aiServiceConfig.pointId,
                    "consumeType" to aiServiceConfig.consumeType
                )
            }
            list.add(MultipartBody.Part.createFormData("decrypt", sign.first))
            list.add(MultipartBody.Part.createFormData("sign", sign.second))
        }

        return list
    }
}
