/*
 * Builds a text-to-video-extend form. The style JSON is copied into a content object together with
 * a derived aspect ratio and the target video_id. The signature covers the platFormId passed to
 * the constructor, with pointId and consumeType. Parts are "sign", then "content".
 */
package com.sysalor.aiservice.repository.multipart.energy

import com.sysalor.aiservice.AIServiceLib
import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.repository.multipart.Multipart
import com.sysalor.aiservice.util.log

import kotlin.math.abs

import okhttp3.MultipartBody

import org.json.JSONObject

class TextToVideoExtendMultipartImpl constructor(
    var style: String,
    var videoId: String,
    var platFormId: String,
    var aiServiceConfig: AiServiceConfig
) :
    Multipart {
    override fun aiFunType() = AiFunAction.TEXT_TO_VIDEO_EXTEND

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val vip = if (aiServiceConfig.isVip) "99" else "50"
        val parts = mutableListOf<MultipartBody.Part>()

        val contentJson = JSONObject()

        // With an empty style nothing is added, not even video_id, so content is sent as "{}".
        // Invalid JSON throws from the constructor.
        if (style.isNotEmpty()) {
            val styleJson = JSONObject(style)

            val fWidth = styleJson.optDouble("width", 0.0)
            val fHeight = styleJson.optDouble("height", 0.0)

            // A missing or non-numeric width or height reads as 0.0 and skips the ratio. Otherwise
            // the ratio is "16:9" or "9:16" when within 1, else "1:1". For example, 720x1280 fails
            // the first test but gives 11520 against 11520 on the second, so "9:16".
            if (fWidth != 0.0 && fHeight != 0.0) {
                val aspectRatio = if (abs(fWidth * 9 - fHeight * 16) < 1) {
                    "16:9"
                } else if (abs(fWidth * 16 - fHeight * 9) < 1) {
                    "9:16"
                } else {
                    "1:1"
                }
                contentJson.put("aspect_ratio", aspectRatio)
            }

            val keys = styleJson.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value: Any = styleJson.get(key)
                contentJson.put(key, value)
            }
            // Put last, so it overrides any video_id given in the style.
            contentJson.put("video_id", videoId)
        }

        // The pair holds (decrypt, sign); only the sign is sent
        MultipartBody.Part.createFormData(
            "sign",
            ServiceConfigs.getDecryptAndSign(
                vip,
                aiFunType(),
                "platFormId" to platFormId,
                "pointId" to aiServiceConfig.pointId,
                "consumeType" to aiServiceConfig.consumeType
            ).second
        ).let(parts::add)

        MultipartBody.Part.createFormData("content", contentJson.toString()).let(parts::add)

        if (AIServiceLib.isDebug) {
            log("AiService", "content=${contentJson}")
        }

        return parts
    }
}
