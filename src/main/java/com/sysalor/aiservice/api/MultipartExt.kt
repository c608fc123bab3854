/*
 * Two small helpers: one appends a list of parts to an OkHttp multipart builder in list order, and
 * one builds a Gson JsonObject from key/value pairs.
 */
package com.sysalor.aiservice.api

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.MultipartBody

fun MultipartBody.Builder.addParts(parts: List<MultipartBody.Part>) {
    parts.forEach {
        addPart(it)
    }
}

/**
 * A JsonElement value is added as is, and a String, Number, Char or Boolean is wrapped in a
 * JsonPrimitive. A null or any other type matches no branch, so its key is left out. On duplicate
 * keys the later pair replaces the earlier one.
 */
fun jsonObjectValueOf(vararg pairs: Pair<String, Any?>): JsonObject {
    val obj = JsonObject()
    pairs.forEach {
        var dataElement: JsonElement = JsonNull.INSTANCE
        if (it.second is JsonElement)
            // Leaves this lambda call only, so processing moves on to the next pair.
            return@forEach obj.add(it.first, it.second as JsonElement)
        if (it.second is String) {
            obj.add(
                it.first,
                (it.second as String?)?.let { b -> JsonPrimitive(b) } ?: dataElement)
        } else if (it.second is Number) {
            obj.add(
                it.first,
                (it.second as Number?)?.let { b -> JsonPrimitive(b) } ?: dataElement)
        } else if (it.second is Char) {
            obj.add(
                it.first,
                (it.second as Char?)?.let { b -> JsonPrimitive(b) } ?: dataElement)
        } else if (it.second is Boolean) {
            obj.add(
                it.first,
                (it.second as Boolean?)?.let { b -> JsonPrimitive(b) } ?: dataElement)
        }
    }
    return obj
}
