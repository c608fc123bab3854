/*
 * Uploads a source image and a list of target images to the bucket, then builds the signed form
 * parts for a face-swap request that also carries a list of face indexes. getMultipartBodyParts
 * runs the uploads one after another and packs the returned URLs and the indexes into JSON arrays.
 * It rejects mismatched counts, passes every field to ServiceConfigs.getDecryptAndSign, and puts
 * only the returned pair into the body as "decrypt" and "sign".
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

/**
 * The faceIndexes are sent as plain numbers and are never uploaded; check defaults to 0 and is
 * sent as its decimal string.
 */
class ImageSwapFaces2MultipartImpl(
    var source: String,
    private val faceIndexes: List<Int>,
    private val targets: List<String>,
    private val check: Int = 0,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    var options: AiServiceOptions?
) : Multipart {
    override fun aiFunType(): AiFunAction {
        return AiFunAction.IMAGE_SWAP_FACES
    }

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val map = mutableListOf<MultipartBody.Part>()
        // The level is "99" when isVip is true and "50" otherwise, and it is passed first to
        // getDecryptAndSign.
        val level = if (aiServiceConfig.isVip) "99" else "50"
        val functionTag = aiFunType().functionTag()

        val sourceUrl = Bucket.uploadFile(
            functionTag,
            source,
            FileUtil.getFileExtension(source),
            ssAnalysisMap,
            options
        )

        val faceIndexesJSONArray = JSONArray()
        faceIndexes.forEach {
            faceIndexesJSONArray.put(it)
        }

        val targetUrlJSONArray = JSONArray()
        targets.forEach {
            val model = Bucket.uploadFile(
                functionTag,
                it,
                FileUtil.getFileExtension(it),
                ssAnalysisMap,
                options
            )
            // An empty URL is dropped. With 2 indexes and 2 targets where one upload returns
            // empty, the arrays hold 2 and 1 entries, so the check below throws.
            if (model.isNotEmpty()) {
                targetUrlJSONArray.put(model)
            }
        }

        // This also throws when faceIndexes is empty, because a zero length fails the last test.
        if (sourceUrl.isEmpty() || faceIndexesJSONArray.length() != targetUrlJSONArray.length() || faceIndexesJSONArray.length() <= 0) {
            throw Exception("存储桶上传异常")
        }

        // org.json writes "/" as "\/" in toString, so the replace restores plain URLs before
        // signing; "imagefile" carries the targets and "imagefile2" the indexes.
        val decryptAndSign: Pair<String, String> = ServiceConfigs.getDecryptAndSign(
            level,
            aiFunType(),
            "modelfile" to sourceUrl,
            "imagefile" to targetUrlJSONArray.toString().replace("\\/", "/"),
            "imagefile2" to faceIndexesJSONArray.toString().replace("\\/", "/"),
            "check" to check.toString(),
            "pointId" to aiServiceConfig.pointId,
            "consumeType" to aiServiceConfig.consumeType
        )

        map.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
        map.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))

        // This runs only if nothing above threw, so a failed upload or check leaves the temp
        // folder untouched.
        FileUtil.clearFolder(AIServiceLib.getTempFolder())

        return map
    }
}
