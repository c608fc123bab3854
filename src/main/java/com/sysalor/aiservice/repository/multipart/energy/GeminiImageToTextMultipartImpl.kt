/*
 * Builds the multipart form for an image-to-text request. A JSON "content" part carries the
 * language, fixed system instructions and, when a file is given, a reference to it. "decrypt" and
 * "sign" parts from ServiceConfigs follow. A non-audio, non-video file is uploaded through Bucket
 * and referenced by the returned name. If that name is empty, the file's base64 text goes in
 * fileUri instead.
 */
package com.sysalor.aiservice.repository.multipart.energy

import android.util.Base64

import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bean.FileData
import com.sysalor.aiservice.bean.RequestData
import com.sysalor.aiservice.bucket.Bucket
import com.sysalor.aiservice.repository.multipart.Multipart
import com.sysalor.aiservice.util.FileUtil
import com.google.gson.Gson

import kotlin.Pair

import okhttp3.MultipartBody

class GeminiImageToTextMultipartImpl(
    var language: String,
    var filePath: String,
    var aiServiceConfig: AiServiceConfig,
    var ssAnalysisMap: Map<String, Any>? = null,
    var options: AiServiceOptions? = null,
) : Multipart {

    override fun aiFunType(): AiFunAction {
        return AiFunAction.GPT_GEMINI
    }

    /**
     * Always returns three parts in this order: content, decrypt, sign.
     */
    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        // input_txt carries only the language and no user text, because the system prompt asks for
        // output in the language named by input_txt; history is always sent empty.
        val requestData = RequestData(
            history_data = mutableListOf(),
            input_txt = language,
            system = "Analyze the input image and output parameters in the language specified by input_txt. Follow these guidelines strictly:" +
                "**Summary**: Provide a concise overview of the image's primary content, scene, or theme." +
                "**Detailed Description**: Identify and describe key elements (people, objects, environment, architecture, flora/fauna) with relevant contextual information (e.g., species names, architectural styles)." +
                "**Text Recognition**: Only include this section if meaningful text is present. Extract all legible text verbatim. Omit entirely if no text exists." +
                "**Question Answering**: Only include this section if the image contains a question. Provide a detailed solution with a clear and step-by-step explanation of how the answer is derived. Omit entirely if no question exists." +
                "- Use markdown bold for section headers only"
        )

        // With an empty path no fileData is set and the request is text-only.
        if (filePath.isNotEmpty()){
            val mimeType = FileUtil.getMimeType(filePath)
            // Audio and video files are skipped by a substring check on the MIME type; the request
            // then goes out without a file and no error is raised.
            if (!mimeType.contains("audio") && !mimeType.contains("video")){
                // Element 1 of getFileNameAndEnd is prefixed with a dot to form the suffix passed
                // to the upload, e.g. "png" becomes ".png".
                val filename = FileUtil.getFileNameAndEnd(filePath)[1]
                val uploadFileName = Bucket.uploadFile("ChatGPT",filePath,".$filename",ssAnalysisMap,options)
                val fileData = FileData(mimeType, uploadFileName)

                // Upload gave no uri: send the file inline as base64 instead
                if (uploadFileName.isEmpty()) {
                    // NO_WRAP keeps the base64 output on one line, so the value embeds in the JSON
                    // without line breaks.
                    val inputStream = FileUtil.encodeFileToBase64(filePath,Base64.NO_WRAP)
                    fileData.fileUri = inputStream
                }

                requestData.fileData = fileData
            }
        }

        val list = arrayListOf<MultipartBody.Part>()
        // The tier string is "99" for VIP configs and "50" otherwise, and it is only passed on to
        // getDecryptAndSign.
        val vipInt = if (aiServiceConfig.isVip) "99" else "50"
        list.add(MultipartBody.Part.createFormData("content", Gson().toJson(requestData)))
        // The pairs are fed into the signature: the config's pointId and consumeType, plus a fixed
        // "16k" under the key spelled "modle".
        val signAndDecrypt = ServiceConfigs.getDecryptAndSign(
            vipInt,
            aiFunType(),
            Pair("pointId", aiServiceConfig.pointId),
            Pair("consumeType", aiServiceConfig.consumeType),
            Pair("modle", "16k")
        )
        // The first value of the returned pair goes to "decrypt" and the second to "sign".
        list.add(MultipartBody.Part.createFormData("decrypt", signAndDecrypt.first))
        list.add(MultipartBody.Part.createFormData("sign", signAndDecrypt.second))

        return list
    }

}
