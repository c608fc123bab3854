package com.sysalor.aiservice.bean

import b5.b

import java.io.Serializable

data class AiServiceDataChildBean(
    @b("downloadUrl")
    var downloadPath: String?,
    val info: String?
) : Serializable
