package com.sysalor.aiservice.bean

import java.io.Serializable

//request，历史记录
data class HistoryData(
    val is_sent: Boolean,
    val message: String,
    var fileData: FileData? = null
) : Serializable
