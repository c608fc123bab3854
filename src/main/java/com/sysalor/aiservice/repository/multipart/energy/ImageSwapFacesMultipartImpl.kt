/*
 * Uploads a source image, a list of face images and a list of target images to the bucket, then
 * builds the signed form parts for a face-swap request. getMultipartBodyParts uploads the files
 * one by one in list order, so each array keeps the order of its input list. The face and target
 * arrays must end up the same non-zero length. All URLs go to ServiceConfigs.getDecryptAndSign,
 * and only the resulting "decrypt" and "sign" parts are returned.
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
import okhttp3.MultipartBody
import org.json.JSONArray

class ImageSwapFacesMultipartImpl(
    var source: String,
    private val faces: List<String>,
    private val targets: List<String>,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    var options: AiServiceOptions?
) : Multipart {
    override fun aiFunType(): AiFunAction {
        return AiFunAction.IMAGE_SWAP_FACES
    }

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val map = mutableListOf<MultipartBody.Part>()
        // The level is "99" for VIP configs and "50" otherwise.
        val level = if (aiServiceConfig.isVip) "99" else "50"
        val functionTag = aiFunType().functionTag()

        // The source URL is checked for emptiness only after all face and target uploads have
        // finished.
        val sourceUrl = Bucket.uploadFile(
            functionTag,
            source,
            FileUtil.getFileExtension(source),
            ssAnalysisMap,
            options
        )

        val facesUrlJSONArray = JSONArray()
        faces.forEach {
            val model = Bucket.uploadFile(
                functionTag,
                it,
                FileUtil.getFileExtension(it),
                ssAnalysisMap,
                options
            )
            // Empty face URLs are skipped, so a failed face upload changes the count and the
            // length check below catches it.
            if (model.isNotEmpty()) {
                facesUrlJSONArray.put(model)
            }
        }

        val targetsJSONArray = JSONArray()
        targets.forEach {
            val model = Bucket.uploadFile(
                functionTag,
                it,
                FileUtil.getFileExtension(it),
                ssAnalysisMap,
                options
            )
            // For example, 3 faces and 3 targets where one target comes back empty give arrays of
            // 3 and 2 entries, which fails the check below.
            if (model.isNotEmpty()) {
                targetsJSONArray.put(model)
            }
        }

        // The check throws on an empty source URL, on unequal face and target counts, or when no
        // face URL is left, which includes empty input lists.
        if (sourceUrl.isEmpty() || facesUrlJSONArray.length() != targetsJSONArray.length() || facesUrlJSONArray.length() <= 0) {
            throw Exception("存储桶上传异常")
        }

        // toString escapes "/" as "\/", and the replace undoes that; targets go under "imagefile"
        // and faces under "imagefile2".
        val decryptAndSign: Pair<String, String> = ServiceConfigs.getDecryptAndSign(
            level,
            aiFunType(),
            "modelfile" to sourceUrl,
            "imagefile" to targetsJSONArray.toString().replace("\\/", "/"),
            "imagefile2" to facesUrlJSONArray.toString().replace("\\/", "/"),
            "pointId" to aiServiceConfig.pointId,
            "consumeType" to aiServiceConfig.consumeType
        )

        map.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
        map.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))

        // The temp folder is cleared only on success, after the signature has been built.
        FileUtil.clearFolder(AIServiceLib.getTempFolder())

        return map
    }
}
