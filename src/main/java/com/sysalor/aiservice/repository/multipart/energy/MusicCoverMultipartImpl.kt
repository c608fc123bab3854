package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bucket.Bucket
import com.sysalor.aiservice.repository.multipart.Multipart
import com.sysalor.aiservice.util.FileUtil
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 翻唱
 */
class MusicCoverMultipartImpl(
    /** 翻唱音频*/
    private val srcPath: String,
    /** 参考音频*/
    private val refPath: String,
    private val aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    var options: AiServiceOptions?
) : Multipart {
    override fun aiFunType(): AiFunAction {
        return AiFunAction.MUSIC_COVER
    }

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        // Tier string passed first to getDecryptAndSign: "99" when aiServiceConfig.isVip is true,
        // otherwise "50".
        val level = if (aiServiceConfig.isVip) "99" else "50"
        val partList = mutableListOf<MultipartBody.Part>()
        // Both uploads finish, one after the other, before any part is built, and a remote path
        // skips the upload entirely.
        val srcAudioUrl = if (srcPath.startsWith("http")) srcPath else {
            // 非网络地址时先上传到bucket
            Bucket.uploadFile(aiFunType().functionTag(), srcPath, FileUtil.getFileExtension(srcPath), ssAnalysisMap, options)
        }

        val refAudioUrl = if (refPath.startsWith("http")) refPath else {
            // 非网络地址时先上传到bucket
            Bucket.uploadFile(aiFunType().functionTag(), refPath, FileUtil.getFileExtension(refPath), ssAnalysisMap, options)
        }

        // The four branches cover every empty and non-empty pairing of the two URLs. For example,
        // an uploaded source with an empty reference URL takes the second branch: the reference is
        // attached as a file and only srcAudio is signed.
        if (srcAudioUrl.isEmpty() && refAudioUrl.isEmpty()) {
            // An "http" path yields a non-empty URL, so an empty URL here always comes from
            // uploading a local path, and that same local path is read as the file and used as the
            // part's filename.
            partList.add(MultipartBody.Part.createFormData("srcAudio", srcPath, RequestBody.create("audio/*".toMediaTypeOrNull(), File(srcPath))))
            partList.add(MultipartBody.Part.createFormData("refAudio", refPath, RequestBody.create("audio/*".toMediaTypeOrNull(), File(refPath))))
            ServiceConfigs.getDecryptAndSign(
                level,
                aiFunType(),
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            ).let {
                partList.add(MultipartBody.Part.createFormData("decrypt", it.first))
                partList.add(MultipartBody.Part.createFormData("sign", it.second))
            }
        } else if (srcAudioUrl.isNotEmpty() && refAudioUrl.isEmpty()) {
            // The uploaded source travels only inside the signed data, while the reference still
            // goes up as raw file bytes.
            partList.add(MultipartBody.Part.createFormData("refAudio", refPath, RequestBody.create("audio/*".toMediaTypeOrNull(), File(refPath))))
            ServiceConfigs.getDecryptAndSign(
                level,
                aiFunType(),
                "srcAudio" to srcAudioUrl,
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            ).let {
                partList.add(MultipartBody.Part.createFormData("decrypt", it.first))
                partList.add(MultipartBody.Part.createFormData("sign", it.second))
            }
        } else if (srcAudioUrl.isEmpty() && refAudioUrl.isNotEmpty()) {
            // Mirror of the previous branch: the source is sent as a file and the reference URL is
            // signed.
            partList.add(MultipartBody.Part.createFormData("srcAudio", srcPath, RequestBody.create("audio/*".toMediaTypeOrNull(), File(srcPath))))
            ServiceConfigs.getDecryptAndSign(
                level,
                aiFunType(),
                "refAudio" to refAudioUrl,
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            ).let {
                partList.add(MultipartBody.Part.createFormData("decrypt", it.first))
                partList.add(MultipartBody.Part.createFormData("sign", it.second))
            }
        } else {
            // Both audios are remote here, so the request carries no file parts, only decrypt and
            // sign.
            ServiceConfigs.getDecryptAndSign(
                level,
                aiFunType(),
                "srcAudio" to srcAudioUrl,
                "refAudio" to refAudioUrl,
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            ).let {
                partList.add(MultipartBody.Part.createFormData("decrypt", it.first))
                partList.add(MultipartBody.Part.createFormData("sign", it.second))
            }
        }

        return partList
    }
}
