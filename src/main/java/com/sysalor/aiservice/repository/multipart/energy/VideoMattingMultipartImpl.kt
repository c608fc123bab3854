/*
 * Prepares the multipart request for video matting. getMultipartBodyParts collects the key–value
 * pairs to be signed and adds the video in one of two ways. If there is a URL, it goes in as a
 * "videoFile" pair; if the upload returns an empty string, the file goes in as a raw file part. It
 * then appends the decrypt and sign fields produced from those pairs. Because the raw file part is
 * added inside apply, it lands in parts before decrypt and sign, and in that case no "videoFile"
 * key is signed.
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

class VideoMattingMultipartImpl(
    private val videoPathOrUrl: String,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any?>?,
    var options: AiServiceOptions?
) : Multipart {
    override fun aiFunType(): AiFunAction {
        return AiFunAction.VIDEO_MATTING
    }

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val consumePoints = if (aiServiceConfig.isVip) "99" else "50"
        val parts = ArrayList<MultipartBody.Part>()

        // apply fills this pair list, and also receives the same list afterwards. So every pair
        // added here reaches getDecryptAndSign, with pointId and consumeType first.
        mutableListOf(
            "pointId" to aiServiceConfig.pointId,
            "consumeType" to aiServiceConfig.consumeType
        ).apply {
            if (videoPathOrUrl.startsWith("http")) {
                add("videoFile" to videoPathOrUrl)
            } else {
                // No suffix argument is given here; the remaining uploadFile arguments are passed
                // by name.
                val videoUrl = Bucket.uploadFile(
                    aiFunType().functionTag(),
                    videoPathOrUrl,
                    ssAnalysisMap = ssAnalysisMap,
                    options = options
                )
                // Upload failed: send the video file itself
                if (videoUrl.isEmpty()) {
                    // The part's filename is the full local path. File.asRequestBody reads the
                    // file only when the body is written, so the path must still exist when the
                    // request is sent.
                    parts.add(
                        MultipartBody.Part.createFormData(
                            "videoFile",
                            videoPathOrUrl,
                            File(videoPathOrUrl).asRequestBody("video/*".toMediaTypeOrNull())
                        )
                    )
                } else {
                    add("videoFile" to videoUrl)
                }
            }
        }.also {
            // The spread operator turns the collected pairs into the vararg. For a successful
            // upload, the order is pointId, consumeType, videoFile.
            val decryptAndSignPair = ServiceConfigs.getDecryptAndSign(
                consumePoints, aiFunType(), *it.toTypedArray()
            )
            parts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSignPair.first))
            parts.add(MultipartBody.Part.createFormData("sign", decryptAndSignPair.second))
        }
        return parts
    }
}
