/*
 * Builds the multipart form for the examine action and picks one of three request shapes. If
 * content is non-empty, it is sent inline and nothing is uploaded. Otherwise the file at filePath
 * is uploaded through Bucket, and only the returned address goes inside the signed payload. If
 * that upload returns an empty string, the raw file bytes are attached as a part instead. Every
 * branch adds the decrypt and sign pair from ServiceConfigs.
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bucket.Bucket
import com.sysalor.aiservice.repository.multipart.Multipart
import com.sysalor.aiservice.util.FileUtil
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Holds the inputs for one examine request; ssAnalysisMap and options are only passed through to
 * the upload, so they go unused when content is non-empty.
 */
class ExamineMultipartImpl(
    var filePath: String,
    var content: String,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>? = null,
    var options: AiServiceOptions? = null
) : Multipart {


    override fun aiFunType() = AiFunAction.EXAMINE

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        // The VIP flag selects the level string passed to every getDecryptAndSign call below: "99"
        // when set, "50" otherwise.
        val vipLevel = if (aiServiceConfig.isVip) "99" else "50"
        val bodyParts = mutableListOf<MultipartBody.Part>()
        if (content.isNotEmpty()) {
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                vipLevel,
                aiFunType(),
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            )
            bodyParts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
            bodyParts.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))
            bodyParts.add(MultipartBody.Part.createFormData("content", content))
        } else {
            val ossResult = Bucket.uploadFile(
                aiFunType().functionTag(),
                filePath,
                FileUtil.getFileExtension(filePath),
                ssAnalysisMap,
                options
            )
            // Here the address is signed as head_img inside the payload, so no separate head_img
            // part is added.
            if (ossResult.isNotEmpty()) {
                val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                    vipLevel,
                    aiFunType(),
                    "head_img" to ossResult,
                    "pointId" to aiServiceConfig.pointId,
                    "consumeType" to aiServiceConfig.consumeType
                )
                bodyParts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
                bodyParts.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))
            } else {
                // Upload failed: send the file itself instead of its uploaded address
                val inputStream = withContext(Dispatchers.IO) {
                    FileInputStream(filePath)
                }
                val fileByteArray = inputStream.buffered().use { it.readBytes() }
                val pathSplitArray = FileUtil.getFileExtension(filePath)
                // When getFileExtension returns null the name ends in .webp; otherwise its result
                // is appended unchanged after the timestamp and _examine.
                val fileName =
                    "${System.currentTimeMillis()}_examine${pathSplitArray ?: ".webp"}"
                bodyParts.add(MultipartBody.Part.createFormData("fileName", fileName))
                bodyParts.add(
                    MultipartBody.Part.createFormData(
                        "head_img",
                        fileName, fileByteArray.toRequestBody(
                            "app/octet-stream".toMediaTypeOrNull(), 0, fileByteArray.size
                        )
                    )
                )
                // No head_img pair is signed here because the file travels as its own part.
                val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                    vipLevel,
                    aiFunType(),
                    "pointId" to aiServiceConfig.pointId,
                    "consumeType" to aiServiceConfig.consumeType
                )
                bodyParts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
                bodyParts.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))
            }
        }
        return bodyParts
    }
}
