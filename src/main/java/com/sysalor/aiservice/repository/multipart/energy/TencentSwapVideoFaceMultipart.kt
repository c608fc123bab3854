/*
 * Builds the multipart form for a face-swap request that carries a single face image. The image is
 * decoded through BitmapUtil.decodePath with a 1080 by 1080 bound and compressed to WEBP. It is
 * attached as an "imageFile" part next to a separate part holding its generated name. The
 * identifying fields are then signed through ServiceConfigs.getDecryptAndSign, and the pair is
 * sent as "decrypt" and "sign" parts.
 */
package com.sysalor.aiservice.repository.multipart.energy

import android.graphics.Bitmap

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart
import com.sysalor.aiservice.util.BitmapUtil

import java.io.ByteArrayOutputStream

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class TencentSwapVideoFaceMultipart(
    private val facePath: String,
    private val picId: String,
    private val materialId: String,
    private val platFormId: String,
    private val materialType: String = "46",
    var aiServiceConfig: AiServiceConfig
) : Multipart {

    /**
     * Unlike SwapVideoFaceMultipart, there is no runCatching here, so decode, compress or signing
     * exceptions propagate to the caller.
     */
    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val multipartBodyParts = ArrayList<MultipartBody.Part>()
        val point = if (aiServiceConfig.isVip) "99" else "50"

        val bitmap = BitmapUtil.decodePath(facePath, 1080, 1080)
        val os = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, os)
        // The timestamp gives each request a fresh file name, and the same name is reused in the
        // file part below.
        val imageFileName = "${System.currentTimeMillis()}_face.webp"
        multipartBodyParts.add(MultipartBody.Part.createFormData("imageFileName", imageFileName))
        val imageRequestBody = os.toByteArray().toRequestBody("app/octet-stream".toMediaTypeOrNull())
        multipartBodyParts.add(MultipartBody.Part.createFormData("imageFile", imageFileName, imageRequestBody))

        // Only these named values are signed; the image bytes travel unsigned in the imageFile
        // part.
        val decryptAndSign = ServiceConfigs.getDecryptAndSign(
            point,
            aiFunType(),
            "picId" to picId,
            "materialId" to materialId,
            "platFormId" to platFormId,
            "materialType" to materialType,
            "check" to "3",
            "pointId" to aiServiceConfig.pointId,
            "consumeType" to aiServiceConfig.consumeType
        )
        multipartBodyParts.add(
            MultipartBody.Part.createFormData("decrypt", decryptAndSign.first)
        )
        multipartBodyParts.add(
            MultipartBody.Part.createFormData("sign", decryptAndSign.second)
        )

        return multipartBodyParts
    }

    override fun aiFunType(): AiFunAction = AiFunAction.VIDEO_SWAP_FACE
}
