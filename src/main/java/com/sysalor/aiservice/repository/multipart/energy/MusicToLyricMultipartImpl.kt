package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bucket.Bucket
import com.sysalor.aiservice.repository.multipart.Multipart
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 音乐转歌词
 */
class MusicToLyricMultipartImpl(
    var filePath: String,
    /** 秒数, 为空时不传 */
    var seconds: String = "",
    private val aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    var options: AiServiceOptions?
) : Multipart {

    override fun aiFunType(): AiFunAction {
        return AiFunAction.MUSIC_TO_LYRIC
    }

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        // Same tier rule as the cover request: "99" for VIP, "50" otherwise.
        val level = if (aiServiceConfig.isVip) "99" else "50"
        val partList = mutableListOf<MultipartBody.Part>()
        val audioUrl = if (filePath.startsWith("http")) filePath else {
            // 非网络地址时先上传到bucket
            Bucket.uploadFile(aiFunType().functionTag(), filePath, ".mp3", ssAnalysisMap, options)
        }
        // An "http" path is never empty, so an empty URL can only come from the upload, and the
        // local file is then sent directly.
        if (audioUrl.isEmpty()) {
            partList.add(MultipartBody.Part.createFormData("head_img", filePath, RequestBody.create("audio/*".toMediaTypeOrNull(), File(filePath))))
            // Empty seconds, the default, leaves the key out of the signed pairs rather than
            // signing an empty value.
            if (seconds.isNotEmpty()) {
                ServiceConfigs.getDecryptAndSign(
                    level,
                    aiFunType(),
                    "seconds" to seconds,
                    "pointId" to aiServiceConfig.pointId,
                    "consumeType" to aiServiceConfig.consumeType
                ).let {
                    partList.add(MultipartBody.Part.createFormData("decrypt", it.first))
                    partList.add(MultipartBody.Part.createFormData("sign", it.second))
                }
            } else {
                ServiceConfigs.getDecryptAndSign(
                    level,
                    aiFunType(),
                    "pointId" to aiServiceConfig.pointId,
                    "consumeType" to aiServiceConfig.consumeType
                ).let {
                    partList.add(MultipartBody.Part.createFormData("decrypt", it.first))
                    partList.add(MultipartBody.Part.createFormData("sign", it.second))
                }
            }
        } else {
            // The URL travels only inside the signed data, so this branch adds no file part and
            // the list holds just the two signed parts.
            if (seconds.isNotEmpty()) {
                ServiceConfigs.getDecryptAndSign(
                    level,
                    aiFunType(),
                    "seconds" to seconds,
                    "head_img" to audioUrl,
                    "pointId" to aiServiceConfig.pointId,
                    "consumeType" to aiServiceConfig.consumeType
                ).let {
                    partList.add(MultipartBody.Part.createFormData("decrypt", it.first))
                    partList.add(MultipartBody.Part.createFormData("sign", it.second))
                }
            } else {
                ServiceConfigs.getDecryptAndSign(
                    level,
                    aiFunType(),
                    "head_img" to audioUrl,
                    "pointId" to aiServiceConfig.pointId,
                    "consumeType" to aiServiceConfig.consumeType
                ).let {
                    partList.add(MultipartBody.Part.createFormData("decrypt", it.first))
                    partList.add(MultipartBody.Part.createFormData("sign", it.second))
                }
            }
        }


        // Parts come back in insertion order: the optional file part first, then decrypt, then
        // sign.
        return partList
    }
}
