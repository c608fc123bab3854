/*
 * Carries one result entry whose download location Gson reads from the JSON key downloadUrl.
 */
package com.sysalor.aiservice.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AiServiceDataChildBean(
    @SerializedName("downloadUrl")
    var downloadPath: String?,
    val info: String?
) : Serializable
