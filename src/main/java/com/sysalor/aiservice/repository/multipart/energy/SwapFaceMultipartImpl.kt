/*
 * Builds the multipart form for a face swap from two image paths, a face and a material. Both
 * images are decoded, compressed and uploaded through Bucket.uploadFile, one after the other. If
 * both return paths, those paths are signed together with the fixed fields. If either returns an
 * empty string, both images are sent inline and only the fixed fields are signed. In every case
 * the form ends with the decrypt and sign values from ServiceConfigs.getDecryptAndSign.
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

/**
 * 换脸，请求参数列表
 * 1、check：换脸检测等级
 * 2、modelFile：换脸图片
 * 3、imageFile：素材图片
 * 4、picId：0
 * 5、decrypt / sign：服务请求加密参数
 * 6、materialType：0
 */
class SwapFaceMultipartImpl(
    private val facePath: String,
    private val materialPath: String,
    var checkType: Int = 0,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any?>?,
    var options: AiServiceOptions?,
) : Multipart {

    override fun aiFunType() = AiFunAction.IMAGE_SWAP_FACE

    /**
     * Each call decodes and uploads both files again and returns a new list.
     */
    override suspend fun getMultipartBodyParts(): MutableList<MultipartBody.Part> {
        // "99" for VIP and "50" otherwise; the value is used only for signing.
        val price = if (aiServiceConfig.isVip) "99" else "50"
        return mutableListOf<MultipartBody.Part>().apply {
            val faceImageStream = ByteArrayOutputStream()
            // The face image is decoded with 1080 and 1080 passed to decodePath, then written as
            // JPEG at quality 100.
            BitmapUtil.decodePath(facePath, 1080, 1080)
                .compress(Bitmap.CompressFormat.JPEG, 100, faceImageStream)// 图片上传前压缩

            val materialImageStream = ByteArrayOutputStream()
            // The material image gets the same decode arguments but is written as WEBP, so the two
            // inline parts differ in format.
            BitmapUtil.decodePath(materialPath, 1080, 1080)
                .compress(Bitmap.CompressFormat.WEBP, 100, materialImageStream)// 图片上传前压缩

            // Both uploads run even if this first one fails. The later check only looks at whether
            // either result is empty.
            val facePathStr = Bucket.uploadFile(
                aiFunType().functionTag(),
                faceImageStream.toByteArray(),
                options,
                ssAnalysisMap
            )

            val materialPathStr = Bucket.uploadFile(
                aiFunType().functionTag(),
                materialImageStream.toByteArray(),
                options,
                ssAnalysisMap
            )

            // 任一上传失败时直接提交图片流
            if (facePathStr == "" || materialPathStr == "") {
                // The face file name is reused for the imageFileName part and the modelFile part.
                val faceImageFileName = "${System.currentTimeMillis()}_face.jpg"
                add(MultipartBody.Part.createFormData("imageFileName", faceImageFileName))
                add(
                    MultipartBody.Part.createFormData(
                        "modelFile", faceImageFileName, RequestBody.create(
                            "app/octet-stream".toMediaTypeOrNull(), faceImageStream.toByteArray()
                        )
                    )
                )

                val materialImageFileName = "${System.currentTimeMillis()}_material.webp"
                add(MultipartBody.Part.createFormData("imageFileName", faceImageFileName))
                add(
                    MultipartBody.Part.createFormData(
                        "imageFile", materialImageFileName, RequestBody.create(
                            "app/octet-stream".toMediaTypeOrNull(), materialImageStream.toByteArray()
                        )
                    )
                )
                // The inline branch signs picId 0, materialType 0, the check level, pointId and
                // consumeType. The image bytes go only as the modelFile and imageFile parts.
                val signMap = ServiceConfigs.getDecryptAndSign(
                    price,
                    aiFunType(),
                    "picId" to 0.toString(),
                    "materialType" to 0.toString(),
                    "check" to checkType.toString(),
                    "pointId" to aiServiceConfig.pointId,
                    "consumeType" to aiServiceConfig.consumeType
                )
                add(MultipartBody.Part.createFormData("decrypt", signMap.first))
                add(MultipartBody.Part.createFormData("sign", signMap.second))
            } else {
                // With both uploads done, the returned paths are signed as modelFile and
                // imageFile. They are never added as separate form parts.
                val signMap = ServiceConfigs.getDecryptAndSign(
                    price,
                    aiFunType(),
                    "picId" to 0.toString(),
                    "materialType" to 0.toString(),
                    "modelFile" to facePathStr,
                    "imageFile" to materialPathStr,
                    "check" to checkType.toString(),
                    "pointId" to aiServiceConfig.pointId,
                    "consumeType" to aiServiceConfig.consumeType
                )
                // Only decrypt and sign are added here. Every other field, checkType included,
                // reaches the service only through the signed data.
                add(MultipartBody.Part.createFormData("decrypt", signMap.first))
                add(MultipartBody.Part.createFormData("sign", signMap.second))
            }
        }
    }
}
