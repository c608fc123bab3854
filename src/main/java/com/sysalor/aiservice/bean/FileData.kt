package com.sysalor.aiservice.bean

import java.io.Serializable

//input，文件传参为uri
data class FileData(
    var mimeType: String,
    var fileUri: String
) : Serializable
