/*
 * Uploads a face image and template images to the bucket and turns their URLs into a signed
 * multipart request for face swapping. The face URL, a JSON array of template URLs, the check
 * value and the billing fields go through ServiceConfigs.getDecryptAndSign, whose pair becomes the
 * decrypt and sign fields.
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

class ImagesSwapFaceMultipartImpl(
    private val face: String,
    private val templates: List<String>,
    private val check: Int = 0,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    var options: AiServiceOptions?
) : Multipart {
    override fun aiFunType(): AiFunAction {
        return AiFunAction.IMAGES_SWAP_FACE
    }

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val multiparts = mutableListOf<MultipartBody.Part>()

        // Chosen only by isVip and passed as the first argument to getDecryptAndSign.
        val vipStr = if (aiServiceConfig.isVip) {
            "99"
        } else {
            "50"
        }

        val bucket = Bucket
        val folder = aiFunType().functionTag()
        val faceExt = FileUtil.getFileExtension(face)
        val faceUrl = bucket.uploadFile(folder, face, faceExt, ssAnalysisMap, options)
        val array = JSONArray()
        // Uploads run one at a time in template order. A template whose upload returns an empty
        // URL is dropped, so the array can be shorter than templates.
        templates.forEach {
            val templateExt = FileUtil.getFileExtension(it)
            val templateUrl = bucket.uploadFile(folder, it, templateExt, ssAnalysisMap, options)
            if (templateUrl.isNotEmpty()) {
                array.put(templateUrl)
            }
        }
        // The request needs the face URL and at least one template URL; otherwise it is never
        // built.
        if (faceUrl.isNotEmpty() && array.length() > 0) {
            val pairs = ServiceConfigs.getDecryptAndSign(
                vipStr,
                aiFunType(),
                Pair("imagefile", faceUrl),
                Pair("modelfile", array.toString().replace("\\/", "/")),
                Pair("check", check.toString()),
                Pair("pointId", aiServiceConfig.pointId),
                Pair("consumeType", aiServiceConfig.consumeType)
            )
            multiparts.add(
                MultipartBody.Part.createFormData("decrypt", pairs.first)
            )
            multiparts.add(
                MultipartBody.Part.createFormData("sign", pairs.second)
            )
        } else {
            throw Exception("存储桶上传异常")
        }

        // Reached only when the exception above was not thrown.
        FileUtil.clearFolder(AIServiceLib.getTempFolder())
        return multiparts
    }
}
