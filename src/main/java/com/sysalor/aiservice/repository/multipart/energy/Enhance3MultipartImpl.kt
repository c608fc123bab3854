/*
 * Builds the multipart form for an energy enhance request from an image file on disk. The file
 * bytes are offered to Bucket.uploadFile first, and the returned value picks one of two layouts.
 * When it is empty, the bytes travel inline as an "imageFile" part. Otherwise the returned URL is
 * folded into the signed parameters instead. Either way the form ends with a "decrypt" and a
 * "sign" part from ServiceConfigs.getDecryptAndSign. The temp folder is cleared only in the URL
 * branch.
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.AIServiceLib
import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bucket.Bucket
import com.sysalor.aiservice.repository.multipart.Multipart
import com.sysalor.aiservice.util.FileUtil
import java.io.File
import java.io.FileInputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class Enhance3MultipartImpl constructor(
    var path: String,
    private val handlerType: String,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    var options: AiServiceOptions?
) : Multipart {
    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val multipartList = mutableListOf<MultipartBody.Part>()
        // The VIP flag picks "99" or "50", passed as the first argument of getDecryptAndSign in
        // both branches.
        val privileged = if (aiServiceConfig.isVip) "99" else "50"
        var mf: MultipartBody.Part?
        val data: ByteArray = FileInputStream(File(path)).buffered().use { it.readBytes() }
        // The upload is tagged with ENERGY_ENHANCE's functionTag; an empty result selects the
        // inline branch below.
        val regulatedImageURL = Bucket.uploadFile(aiFunType().functionTag(), data, options, ssAnalysisMap)
        if (regulatedImageURL.isEmpty()) {
            // No uploaded URL: send the image bytes inline
            val imageFileName = System.currentTimeMillis().toString() + "_cutout.jpg"
            // A millisecond timestamp prefix gives each request its own name, sent both as this
            // text field and as the file part's filename.
            multipartList.add(
                MultipartBody.Part.createFormData(
                    name = "imageFileName",
                    value = imageFileName
                )
            )
            mf = MultipartBody.Part.createFormData(
                name = "imageFile",
                filename = imageFileName,
                body = data.toRequestBody("app/octet-stream".toMediaTypeOrNull())
            )
            mf?.let { multipartList.add(mf) }
            // Signed parameters here leave out "imageFile" because the image already travels as
            // its own part.
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                privileged,
                aiFunType(),
                Pair("handle_type", handlerType),
                Pair("pointId", aiServiceConfig.pointId),
                Pair("consumeType", aiServiceConfig.consumeType)
            )
            // The pair's first element becomes "decrypt" and its second "sign"; both parts must
            // come from the same call to stay matched.
            multipartList.add(
                MultipartBody.Part.createFormData(
                    name = "decrypt",
                    value = decryptAndSign.first
                )
            )
            multipartList.add(
                MultipartBody.Part.createFormData(
                    name = "sign",
                    value = decryptAndSign.second
                )
            )
        } else {
            // The uploaded URL is signed under the "imageFile" key, so no byte part is sent in
            // this branch.
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(
                privileged,
                aiFunType(),
                Pair("handle_type", handlerType),
                Pair("imageFile", regulatedImageURL),
                Pair("pointId", aiServiceConfig.pointId),
                Pair("consumeType", aiServiceConfig.consumeType)
            )
            multipartList.add(
                MultipartBody.Part.createFormData(
                    name = "decrypt",
                    value = decryptAndSign.first
                )
            )
            multipartList.add(
                MultipartBody.Part.createFormData(
                    name = "sign",
                    value = decryptAndSign.second
                )
            )
            // Runs after the parts are built and only on the URL branch; the inline branch leaves
            // the temp folder as it is.
            FileUtil.clearFolder(AIServiceLib.getTempFolder())
        }
        return multipartList
    }

    /**
     * This action supplies the upload tag and the signing function, so changing it changes both.
     */
    override fun aiFunType(): AiFunAction {
        return AiFunAction.ENERGY_ENHANCE
    }
}
