/*
 * Top-level helpers that forward analytics events to AIServiceLib.analytics, log only when
 * AIServiceLib.isDebug is set, append multipart parts and build Gson JsonObjects from key/value
 * pairs. Both analytics helpers do nothing when AIServiceLib.analytics is null.
 */
package com.sysalor.aiservice.util

import com.sysalor.aiservice.AIServiceLib
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.MultipartBody
import logging.AppLog
import org.json.JSONObject

fun ssAnalysis(events: String, args: Map<String, Any?>?) {

    // args are turned into a JSON string by Gson and then parsed into an org.json JSONObject; a
    // conversion exception is printed and yields null.
    val jsonObject = if (args != null) {
        try {
            JSONObject(Gson().toJson(args))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    } else {
        null
    }

    // When args is null or conversion failed, no event is sent, not even one without parameters.
    jsonObject?.let {
        AIServiceLib.analytics?.ssAnalysis(AIServiceLib.context, events, it)
    }
}

fun analysis(events: String?) {
    events?.let {
        AIServiceLib.analytics?.analysis(AIServiceLib.context, events)
    }
}

/**
 * Parts are added in list order; an empty list leaves the builder unchanged.
 */
fun MultipartBody.Builder.addParts(parts: List<MultipartBody.Part>) {
    for (part in parts) {
        addPart(part)
    }
}

fun log(tag: String = "AiService", msg: String) {
    if (AIServiceLib.isDebug) {
        AppLog.d(tag, msg)
    }
}

fun jsonObjectValueOf(vararg pairs: Pair<String, Any>): JsonObject {
    val jsonObject = JsonObject()
    pairs.forEach {
        val key = it.first
        val value = it.second
        // Values of other types, such as a List or a custom object, match no branch and their key
        // is left out; a later pair with the same key replaces the earlier one.
        when (value) {
            is JsonElement -> {
                jsonObject.add(key, value)
            }
            is String -> {
                jsonObject.add(key, JsonPrimitive(value))
            }
            is Number -> {
                jsonObject.add(key, JsonPrimitive(value))
            }
            is Char -> {
                jsonObject.add(key, JsonPrimitive(value))
            }
            is Boolean -> {
                jsonObject.add(key, JsonPrimitive(value))
            }
        }
    }
    return jsonObject
}
