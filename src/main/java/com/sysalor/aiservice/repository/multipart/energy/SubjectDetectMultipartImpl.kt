/*
 * Builds the multipart form for subject detection from one bitmap. The bitmap is encoded as WEBP
 * and passed to Bucket.uploadFile, and the returned path decides the form. A non-empty path goes
 * into the signed data. An empty path sends the image bytes inline as a file part instead.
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
import com.sysalor.aiservice.util.FileUtil
import java.io.ByteArrayOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 智能抠图-主体识别，请求参数列表：
 * 1、head_img：文件（上传失败时）或已上传文件的路径
 * 2、mattingType：抠图模型
 * 3、decrypt / sign：服务请求加密参数
 * 4、pointId：此次扣点请求id
 * 5、consumeType：扣点类型
 */
class SubjectDetectMultipartImpl(
    var bitmap: Bitmap,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any?>?,
    var options: AiServiceOptions?,
) : Multipart {
    override fun aiFunType() = AiFunAction.SUBJECT_DETECT
    override suspend fun getMultipartBodyParts(): MutableList<MultipartBody.Part> =
        mutableListOf<MultipartBody.Part>().apply {
            val byteArrayOutputStream = ByteArrayOutputStream()
            // The price string only reaches getDecryptAndSign: "99" when the config is VIP, "50"
            // otherwise.
            val price = if (aiServiceConfig.isVip) "99" else "50"
            // The same WEBP bytes feed both the upload and, if the upload fails, the inline
            // head_img part.
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, byteArrayOutputStream)
            // Only an empty returned string is treated as a failed upload.
            val path = Bucket.uploadFile(
                aiFunType().functionTag(),
                byteArrayOutputStream.toByteArray(),
                ".webp",
                ssAnalysisMap,
                options,
            )
            // 上传失败时直接提交图片流
            if (path.isEmpty()) {
                // The millisecond timestamp prefix gives each inline upload its own name, e.g.
                // 123detect.webp.
                val name = "${System.currentTimeMillis()}detect.webp"

                //图片文件名
                add(MultipartBody.Part.createFormData("imageFileName", name))

                //图片流
                val headRequestBody =
                    RequestBody.create("app/octet-stream".toMediaTypeOrNull(), byteArrayOutputStream.toByteArray())
                add(MultipartBody.Part.createFormData("head_img", name, headRequestBody))

                // With no uploaded path, the signed data holds only pointId and consumeType. This
                // branch also adds mattingType 6 as a separate part.
                val signMap = ServiceConfigs.getDecryptAndSign(
                    price,
                    aiFunType(),
                    "pointId" to aiServiceConfig.pointId,
                    "consumeType" to aiServiceConfig.consumeType
                )

                //服务加密参数
                add(MultipartBody.Part.createFormData("decrypt", signMap.first))
                add(MultipartBody.Part.createFormData("sign", signMap.second))

                //抠图模型
                add(MultipartBody.Part.createFormData("mattingType", 6.toString()))
            } else {
                // Here head_img is the uploaded path and travels only inside the signed data, so
                // the form ends up with just decrypt and sign.
                val signMap = ServiceConfigs.getDecryptAndSign(
                    price,
                    aiFunType(),
                    "head_img" to path,
                    "pointId" to aiServiceConfig.pointId,
                    "consumeType" to aiServiceConfig.consumeType
                )

                //服务加密参数
                add(MultipartBody.Part.createFormData("decrypt", signMap.first))
                add(MultipartBody.Part.createFormData("sign", signMap.second))
                // The temp folder is cleared only after a successful upload; the inline branch
                // leaves it untouched.
                FileUtil.clearFolder(AIServiceLib.getTempFolder())
            }
        }
}
