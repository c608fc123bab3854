/*
 * Serializable image output options; MIME type and compression quality are both nullable and
 * optional.
 */
package com.sysalor.aiservice.bean

import java.io.Serializable

data class RequestImageOptionData(

    var mimeType: String? = null,
    var compressionQuality: Int? = null
) : Serializable
