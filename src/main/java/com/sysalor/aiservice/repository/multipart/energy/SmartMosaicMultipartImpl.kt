/*
 * Builds the multipart form for the smart-mosaic action. The file at filePath is read fully into
 * memory and uploaded through Bucket with the given suffix. The returned URL is then signed by
 * ServiceConfigs.getDecryptAndSign together with the forced flag, point id and consume type. The
 * region goes as a plain part beside the decrypt and sign parts, and the library's temp folder is
 * cleared once the form is built.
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
import java.io.ByteArrayOutputStream
import java.io.File

class SmartMosaicMultipartImpl(
    var filePath: String,
    /**
     * 算法区域
     */
    var region: String,
    /**
     * 是否强制检测
     * 以 true/false 字符串传递
     */
    var forced: Boolean ,
    var suffix: String = ".mp4",
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>?,
    var options: AiServiceOptions?
) : Multipart {
    override fun aiFunType(): AiFunAction {
        return AiFunAction.SMART_MOSAIC
    }

    override suspend fun getMultipartBodyParts(): MutableList<MultipartBody.Part> {

        val multipartList = mutableListOf<MultipartBody.Part>()
        val level = if (aiServiceConfig.isVip) "99" else "50"

        // 1.get file byte array
        val fileInputStream = File(filePath).inputStream()
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Reads in 2,048-byte chunks: a 5,000-byte file takes reads of 2048, 2048 and 904 bytes
        // before read returns -1.
        val bufferSize = 1024 * 2
        val buffer = ByteArray(bufferSize)
        var len = 0
        // len captures each read's count, so only the filled part of the buffer is copied.
        while (fileInputStream.read(buffer).also { len = it } != -1) {
            byteArrayOutputStream.write(buffer, 0, len)

        }
        fileInputStream.close()
        val action = aiFunType().functionTag()
        val videoUrl = Bucket.uploadFile(action, byteArrayOutputStream.toByteArray(), suffix, ssAnalysisMap, options)


        // An empty URL means the upload failed. Unlike the video-removal form there is no fallback
        // here, so the call throws and no parts are returned.
        if(videoUrl.isEmpty()) {
            throw Exception("bucket upload fail")
        }
        val result = ServiceConfigs.getDecryptAndSign(level, aiFunType(),
            Pair("videoUrl", videoUrl),
            Pair("forced", forced.toString()),
            Pair("pointId", aiServiceConfig.pointId),
            Pair("consumeType", aiServiceConfig.consumeType)
        )
        // 2. region
        multipartList.add(
            MultipartBody.Part.createFormData(
                "region", region
            )
        )
        // 3. decrypt and sign
        multipartList.add(
            MultipartBody.Part.createFormData(
                "decrypt", result.first
            )
        )
        multipartList.add(
            MultipartBody.Part.createFormData(
                "sign", result.second
            )
        )

        // Runs only after a successful upload and signing, so an exception above leaves the temp
        // folder as it was.
        FileUtil.clearFolder(AIServiceLib.getTempFolder())
        return multipartList
    }
}
