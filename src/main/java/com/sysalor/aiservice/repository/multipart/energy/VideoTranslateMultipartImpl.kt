/*
 * Builds the request for video translation and appends the caller's configJson as a plain
 * "content" part after the signed fields. A path starting with "http" is used directly; any other
 * path is uploaded via Bucket. If the upload returns an empty string, the local file is attached
 * instead and only pointId and consumeType are signed. Any Throwable raised while building is
 * caught, for example from the upload or from signing. The method then returns an empty list, so
 * callers see no parts rather than an exception.
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bucket.Bucket
import com.sysalor.aiservice.repository.multipart.Multipart
import com.sysalor.aiservice.util.FileUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class VideoTranslateMultipartImpl(
    private val videoPath: String,
    private val configJson: String,
    private val aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any?>?,
    private val options: AiServiceOptions?
) : Multipart {
    override fun aiFunType(): AiFunAction {
        return AiFunAction.VIDEO_TRANSLATE
    }

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        return try {
            val consumePoints = if (aiServiceConfig.isVip) "99" else "50"
            val parts = ArrayList<MultipartBody.Part>()

            // This local videoPath shadows the constructor property and holds the resolved URL or
            // the empty upload result. Below, this.videoPath still refers to the original path.
            val videoPath = videoPath.takeIf { it.startsWith("http") } ?: Bucket.uploadFile(
                aiFunType().functionTag(),
                videoPath,
                FileUtil.getFileExtension(videoPath),
                ssAnalysisMap,
                options
            )

            // Upload failed: send the video file itself
            if (videoPath.isEmpty()) {
                parts.add(
                    MultipartBody.Part.createFormData(
                        "videoFile",
                        this.videoPath,
                        File(this.videoPath).asRequestBody("video/*".toMediaTypeOrNull())
                    )
                )
                ServiceConfigs.getDecryptAndSign(
                    consumePoints,
                    aiFunType(),
                    "pointId" to aiServiceConfig.pointId,
                    "consumeType" to aiServiceConfig.consumeType
                ).also {
                    parts.add(MultipartBody.Part.createFormData("decrypt", it.first))
                    parts.add(MultipartBody.Part.createFormData("sign", it.second))
                }
            } else {
                // With a URL available, videoFile becomes part of the signed payload rather than a
                // separate form part.
                ServiceConfigs.getDecryptAndSign(
                    consumePoints,
                    aiFunType(),
                    "videoFile" to videoPath,
                    "pointId" to aiServiceConfig.pointId,
                    "consumeType" to aiServiceConfig.consumeType
                ).also {
                    parts.add(MultipartBody.Part.createFormData("decrypt", it.first))
                    parts.add(MultipartBody.Part.createFormData("sign", it.second))
                }
            }
            // content is appended last in both branches, and it is never part of the signature
            // inputs.
            parts.add(MultipartBody.Part.createFormData("content", configJson))
            parts
        } catch (throwable: Throwable) {
            // A failure anywhere above, for example FileUtil or Bucket throwing, ends here, and
            // the caller gets an empty list.
            ArrayList()
        }
    }
}
