/*
 * Builds the multipart form for a colour-change request by sending the bitmap itself as WEBP bytes
 * in a head_img file part, with no upload step. Only pointId and consumeType are signed, so the
 * image is not among the values passed to getDecryptAndSign.
 */
package com.sysalor.aiservice.repository.multipart.energy

import android.graphics.Bitmap
import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart
import java.io.ByteArrayOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ColorMultipartImpl(
    var bitmap: Bitmap,
    var aiServiceConfig: AiServiceConfig
) : Multipart {
    override fun aiFunType() = AiFunAction.ENERGY_CHANGE_COLOR

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val multipartBodyParts = mutableListOf<MultipartBody.Part>()

        val byteArrayOutputStream: ByteArrayOutputStream?
        byteArrayOutputStream = ByteArrayOutputStream()
        val pay = if (aiServiceConfig.isVip) "99" else "50"
        // Compression must finish before toByteArray is read for the request body below, or the
        // body would carry no image bytes.
        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, byteArrayOutputStream)
        // One timestamp names the file in both the imageFileName field and the head_img part, so
        // the two always match, in the form <millis>_color.webp.
        val date = "${System.currentTimeMillis()}"
        val fileName = "${date}_color.webp"

        // FileName
        multipartBodyParts.add(MultipartBody.Part.createFormData("imageFileName", fileName))
        // imageFile
        val bodySource = RequestBody.create("app/octet-stream".toMediaTypeOrNull(), byteArrayOutputStream.toByteArray())
        multipartBodyParts.add(
            MultipartBody.Part.createFormData(
                "head_img",
                fileName,
                bodySource
            )
        )

        val decryptAndSign = ServiceConfigs
            .getDecryptAndSign(
                pay,
                aiFunType(),
                Pair("pointId", aiServiceConfig.pointId),
                Pair("consumeType", aiServiceConfig.consumeType)
            )
        multipartBodyParts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
        multipartBodyParts.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))
        return multipartBodyParts
    }
}
