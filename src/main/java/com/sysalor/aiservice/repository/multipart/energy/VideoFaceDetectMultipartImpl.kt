/*
 * Builds the signed form fields for a face-detection request on a video. getMultipartBodyParts
 * first resolves the input to a URL: a value starting with "http" is kept, and any other value is
 * treated as a local path and uploaded through Bucket. That URL, fixed values and values from
 * aiServiceConfig are passed to ServiceConfigs.getDecryptAndSign. The two halves of the returned
 * pair are the only parts produced.
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bucket.Bucket
import com.sysalor.aiservice.repository.multipart.Multipart
import com.sysalor.aiservice.util.FileUtil
import okhttp3.MultipartBody

class VideoFaceDetectMultipartImpl(
    private val videoFilePathOrUrl: String,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any?>?,
    var options: AiServiceOptions?
) : Multipart {
    override fun aiFunType(): AiFunAction {
        return AiFunAction.FACE_DETECT
    }

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        // Only isVip picks the points string: true gives "99" and false gives "50". The value is
        // passed as the first argument to getDecryptAndSign.
        val consumePoints = if (aiServiceConfig.isVip) "99" else "50"
        val parts = ArrayList<MultipartBody.Part>()
        // Remote URLs are used as-is; local files are uploaded first
        val videoUrl = videoFilePathOrUrl
            .takeIf { it.startsWith("http") }
            ?: Bucket.uploadFile(
                functionTag = aiFunType().functionTag(),
                filePath = videoFilePathOrUrl,
                suffix = FileUtil.getFileExtension(videoFilePathOrUrl),
                ssAnalysisMap = ssAnalysisMap,
                options = options
            )

        // The video URL is sent under the "imagefile" key inside the signed payload, not as its
        // own form part. Whatever uploadFile returned, including an empty string, is signed as
        // given.
        val decryptAndSignPair = ServiceConfigs.getDecryptAndSign(
            consumePoints,
            aiFunType(),
            "imagefile" to videoUrl,
            "platFormId" to "facedetect",
            "check" to "3",
            "pointId" to aiServiceConfig.pointId,
            "consumeType" to aiServiceConfig.consumeType
        )
        // decrypt comes from the pair's first value and sign from its second, and they are added
        // in that order.
        parts.add(MultipartBody.Part.createFormData("decrypt", decryptAndSignPair.first))
        parts.add(MultipartBody.Part.createFormData("sign", decryptAndSignPair.second))
        return parts
    }
}
