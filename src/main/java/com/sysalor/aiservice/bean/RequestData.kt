/*
 * Serializable request bundling chat history, input text, a system prompt and optional output,
 * image and file settings; toKnowledgeContent turns part of it into one JSON string.
 */
package com.sysalor.aiservice.bean

import com.google.gson.Gson
import java.io.Serializable

//input，传参
data class RequestData(
    var history_data: MutableList<HistoryData>,
    var input_txt: String,
    var system: String,
    var plugins: Int = 0,
    var maxOutputTokens: Int? = null,
    var responseModalities: List<String>? = null,
    var aspectRatio: String? = null,
    var imageSize: String? = null,
    var imageOutputOptions: RequestImageOptionData? = null,
    var fileData: FileData? = null
) : Serializable {

    /**
     * Only the input text, system prompt, history and file URI are written; plugins, token limit
     * and image settings are left out.
     */
    fun toKnowledgeContent(): String {
        val requestDataMap: MutableMap<String, String> =
            mutableMapOf(
                "query" to input_txt,
                "responseSchema" to "",
                "sys_prompt" to system
            )
        // An empty history adds no history_content key.
        if (history_data.isNotEmpty()) {
            requestDataMap["history_content"] = Gson().toJson(history_data)
        }

        // A null fileData or a null or zero-length URI all give length 0, so no files key is
        // written; a URI "a" becomes the string ["a"].
        if ((fileData?.fileUri?.length ?: 0) > 0) {
            requestDataMap["files"] = Gson().toJson(arrayOf(fileData?.fileUri ?: ""))
        }
        // Nested values are already JSON strings, so they appear escaped inside the outer object.
        return Gson().toJson(requestDataMap)
    }
}
