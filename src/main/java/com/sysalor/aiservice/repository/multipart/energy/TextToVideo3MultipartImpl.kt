/*
 * Builds a text-to-video form from a JSON style string. It derives an aspect ratio from width and
 * height, copies every style key into a content object, and signs the platFormId read from that
 * style. The result is a "sign" part, then a "content" part holding the serialized JSON.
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

class TextToVideo3MultipartImpl constructor(var style: String, var aiServiceConfig: AiServiceConfig) :
    Multipart {
    override fun aiFunType() = AiFunAction.TEXT_TO_VIDEO

    override suspend fun getMultipartBodyParts(): List<MultipartBody.Part> {
        val vip = if (aiServiceConfig.isVip) "99" else "50"
        val parts = mutableListOf<MultipartBody.Part>()

        val contentJson = JSONObject()

        // An empty style skips parsing, which gives an empty platFormId and a content of "{}".
        // Non-empty text that is not valid JSON makes the JSONObject constructor throw.
        val platFormId = if (style.isNotEmpty()) {
            val styleJson = JSONObject(style)

            val fWidth = styleJson.optDouble("width", 0.0)
            val fHeight = styleJson.optDouble("height", 0.0)

            if (fWidth != 0.0 && fHeight != 0.0) {
                // The tolerance of 1 absorbs small rounding. For 1920x1080, 17280 equals 17280, so
                // the ratio is "16:9". For 1080x1920 the first test fails but the second matches,
                // so "9:16". For 1000x1000 neither matches, so "1:1".
                val aspectRatio = if (abs(fWidth * 9 - fHeight * 16) < 1) {
                    "16:9"
                } else if (abs(fWidth * 16 - fHeight * 9) < 1) {
                    "9:16"
                } else {
                    "1:1"
                }
                contentJson.put("aspect_ratio", aspectRatio)
            }
            // optString returns an empty string when the key is absent.
            val platformId = styleJson.optString("platFormId")
            val keys = styleJson.keys()
            // Runs after aspect_ratio is set, so a style key named aspect_ratio replaces the
            // computed value.
            while (keys.hasNext()) {
                val key = keys.next()
                val value: Any = styleJson.get(key)
                contentJson.put(key, value)
            }

            platformId

        } else ""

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
            log("AiService", "content=$contentJson")
        }

        return parts
    }
}
