/*
 * Builds the multipart form for an enhancement request from an image Uri, reading the bytes
 * unchanged through the content resolver with no re-encoding. Those bytes go to Bucket.uploadFile
 * first. An empty result sends them directly as the imageFile part beside a timestamped
 * imageFileName. A non-empty result is signed under imageFile and the temp folder is cleared. On
 * both paths handlerType is signed as handle_type, and the form ends with the decrypt and sign
 * fields.
 */
package com.sysalor.aiservice.repository.multipart.energy

import android.net.Uri
import com.sysalor.aiservice.AIServiceLib
import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bucket.Bucket
import com.sysalor.aiservice.repository.multipart.Multipart
import com.sysalor.aiservice.util.FileUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class Enhance2MultipartImpl(
    private val imageUri: Uri,
    private val handlerType: String,
    var aiServiceConfig: AiServiceConfig,
    private val extraParams: Map<String, Any>?,
    var options: AiServiceOptions?,
) : Multipart {

    override fun aiFunType(): AiFunAction = AiFunAction.ENERGY_ENHANCE

    override suspend fun getMultipartBodyParts(): MutableList<MultipartBody.Part> {
        val bodyParts = mutableListOf<MultipartBody.Part>()

        // 免费区：50 会员区：99
        val handle = if (aiServiceConfig.isVip) "99" else "50"

        // byteArray is null when openInputStream returns null. use closes the buffered stream
        // after readBytes, even if reading throws.
        val byteArray = AIServiceLib.context.contentResolver.openInputStream(imageUri)?.buffered()?.use {
            it.readBytes()
        }

        // A possibly null byteArray is passed on as it is, and the returned value decides the
        // branch below.
        val byteArray2 = Bucket.uploadFile(
            aiFunType().functionTag(),
            byteArray,
            options,
            extraParams,
        )
        if (byteArray2.isEmpty()) {
            // Only the name is fixed here; the bytes keep whatever format the Uri's content had.
            val fileName = "${System.currentTimeMillis()}_cutout.jpg"
            bodyParts.add(
                MultipartBody.Part.createFormData(
                    "imageFileName",
                    fileName
                )
            )
            // With null bytes, no imageFile part is added, which leaves just the name field and
            // the signed fields.
            byteArray?.toRequestBody("app/octet-stream".toMediaTypeOrNull())?.let {
                bodyParts.add(
                    MultipartBody.Part.createFormData(
                        "imageFile",
                        fileName,
                        it
                    )
                )
            }
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                handle,
                aiFunType(),
                "handle_type" to handlerType,
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType,
            )
            bodyParts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
            bodyParts.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))
        } else {
            // The upload result takes the place of the file, so this path adds no imageFileName or
            // imageFile part.
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                handle,
                aiFunType(),
                "handle_type" to handlerType,
                "imageFile" to byteArray2,
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType,
            )
            bodyParts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
            bodyParts.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))
            // The temp folder is cleared only on this path, after the signed fields have been
            // added.
            FileUtil.clearFolder(AIServiceLib.getTempFolder())
        }

        return bodyParts
    }
}
