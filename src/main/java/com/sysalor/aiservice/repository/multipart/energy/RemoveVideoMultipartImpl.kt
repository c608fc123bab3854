/*
 * Assembles the multipart form for the video-removal action. The inpaint config, point id and
 * consume type, plus a video reference, are passed to ServiceConfigs.getDecryptAndSign, and only
 * its two results travel as the decrypt and sign parts. A path starting with "http" is sent as the
 * video URL directly. Any other path is uploaded through Bucket first, and if that upload returns
 * an empty URL the file itself goes out as a raw form part.
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bucket.Bucket
import com.sysalor.aiservice.repository.multipart.Multipart
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class RemoveVideoMultipartImpl(
    private val videoPathOrUrl: String,
    private val config: String,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    var options: AiServiceOptions?
) : Multipart {
    override fun aiFunType(): AiFunAction {
        return AiFunAction.VIDEO_REMOVE
    }

    override suspend fun getMultipartBodyParts(): MutableList<MultipartBody.Part> {
        // VIP configs pass "99" as the first argument to getDecryptAndSign, and all others pass
        // "50".
        val level = if (aiServiceConfig.isVip) "99" else "50"
        val multipartList = mutableListOf<MultipartBody.Part>()
        val action = aiFunType().functionTag()

        val pairs = mutableListOf(
            Pair("inpaintConfig", config),
            Pair("pointId", aiServiceConfig.pointId),
            Pair("consumeType", aiServiceConfig.consumeType)
        )
        if (videoPathOrUrl.startsWith("http")) {
            pairs.add(Pair("videoFile", videoPathOrUrl))
        } else {
            val uploadUrl = Bucket.uploadFile(action, videoPathOrUrl, ssAnalysisMap = ssAnalysisMap, options = options)
            // Bucket reports a failed upload with an empty string. In that case the video is
            // attached as a file part and no videoFile pair joins the signed values.
            if(uploadUrl.isEmpty()) {
                // upload failed: send the file itself
                val mediaType = "video/*".toMediaTypeOrNull()
                val requestBody = File(videoPathOrUrl).asRequestBody(mediaType)
                multipartList.add(
                    MultipartBody.Part.createFormData(
                        "videoFile",
                        videoPathOrUrl,
                        requestBody,
                    )
                )
            }
            else {
                pairs.add(Pair("videoFile", uploadUrl))
            }
        }

        // The pairs list is spread as varargs, so its insertion order is the order handed to the
        // signer.
        val result = ServiceConfigs.getDecryptAndSign(level, aiFunType(), *pairs.toTypedArray())
        multipartList.add(MultipartBody.Part.createFormData("decrypt", result.first))
        multipartList.add(MultipartBody.Part.createFormData("sign", result.second))
        return multipartList
    }
}
