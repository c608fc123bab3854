/*
 * Builds the multipart form for a video face-swap request. Each user face image is first uploaded
 * through Bucket. If every upload returns a URL, the URLs travel inside the signed parameters.
 * Otherwise each face is re-encoded as JPEG and attached as a file part. The material face ids are
 * always signed as a second JSON array. All parameters then pass through
 * ServiceConfigs.getDecryptAndSign, whose pair becomes the "decrypt" and "sign" parts.
 */
package com.sysalor.aiservice.repository.multipart.energy

import android.graphics.Bitmap

import com.sysalor.aiservice.AIServiceLib
import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bucket.Bucket
import com.sysalor.aiservice.repository.multipart.Multipart
import com.sysalor.aiservice.util.BitmapUtil
import com.sysalor.aiservice.util.FileUtil

import java.io.ByteArrayOutputStream

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray

class SwapVideoFaceMultipart(
    private val materialId: String,
    private val materialFaceIds: List<String>,
    private val userFacePaths: List<String>,
    private val platFormId: String,
    private val materialType: String,
    private val requestType: Int,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    private val options: AiServiceOptions?,
) : Multipart {
    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        // Any exception thrown while uploading, decoding or signing is swallowed here. The caller
        // then gets an empty part list rather than a partial one.
        return runCatching {
            // The point value is chosen only by the VIP flag and goes first to the signer.
            val point = if (aiServiceConfig.isVip) "99" else "50"
            val result = ArrayList<MultipartBody.Part>()
            val tag = aiFunType().functionTag()
            val params = mutableListOf<Pair<String, Any>>(
                "requestType" to requestType.toString(),
                "modelfile" to materialId,
                "platFormId" to platFormId,
                "materialType" to materialType,
                "check" to "0",
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            )
            val userFaceIds = ArrayList<String>()
            userFacePaths.forEach {
                val url = Bucket.uploadFile(tag, it, FileUtil.getFileExtension(it), ssAnalysisMap, options)
                // An empty URL counts as a failed upload and is skipped, so userFaceIds can end up
                // shorter than userFacePaths.
                if (url.isNotEmpty()) userFaceIds.add(url)
            }
            // This check is all-or-nothing. For example, 3 paths yielding 2 URLs take the else
            // branch, where all 3 are sent as files, the 2 URLs are dropped and no "imagefile"
            // parameter is signed.
            if (userFaceIds.size == userFacePaths.size) {
                // JSONArray writes slashes as "\/"; the replace turns them back into plain
                // slashes.
                params.add("imagefile" to JSONArray(userFaceIds).toString().replace("\\/", "/"))
            } else {
                userFacePaths.forEachIndexed { index, path ->
                    val os = ByteArrayOutputStream()
                    BitmapUtil.decodeFile(AIServiceLib.context, path)
                        .compress(Bitmap.CompressFormat.JPEG, 100, os)
                    // The index suffix keeps names distinct within one call, since several loop
                    // passes can share the same millisecond.
                    val imageFileName = "${System.currentTimeMillis()}_ai_img_$index.jpg"
                    result.add(MultipartBody.Part.createFormData("imageFileName", imageFileName))
                    val imageRequestBody = os.toByteArray().toRequestBody("app/octet-stream".toMediaTypeOrNull())
                    result.add(MultipartBody.Part.createFormData("imagefile", imageFileName, imageRequestBody))
                }
            }
            params.add("imagefile2" to JSONArray(materialFaceIds).toString().replace("\\/", "/"))
            // The params list is spread as varargs in insertion order, after the fixed fields.
            val decryptAndSign = ServiceConfigs.getDecryptAndSign(point, aiFunType(), *params.toTypedArray())
            result.add(MultipartBody.Part.createFormData("decrypt", decryptAndSign.first))
            result.add(MultipartBody.Part.createFormData("sign", decryptAndSign.second))

            result
        }.getOrDefault(ArrayList())
    }

    override fun aiFunType(): AiFunAction = AiFunAction.VIDEO_SWAP_FACE
}
