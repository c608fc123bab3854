/*
 * Groups the analytics event names reported at each stage of an AI service task: submission,
 * uploads, result retrieval, completion, failure and timeout.
 */
package com.sysalor.aiservice.bean

import java.io.Serializable

/**
 * Every field defaults to an empty string and can be changed after construction.
 */
data class AiServiceOptions(
    var startServiceAnal: String = "", // 开始提交任务埋点
    var uploadSuccessAnal: String = "", // 图片上传成功埋点
    var uploadFailedAnal: String = "", // 图片上传失败埋点
    var bucketUploadStart: String = "", // 开始上传桶文件埋点
    var bucketUploadSuccess: String = "", // 上传桶文件成功埋点
    var bucketUploadFail: String = "", // 上传桶文件失败埋点
    var successGetResultAnal: String = "", // 成功获取结果埋点
    var endServiceAnal: String = "", // 任务完成埋点
    var endFailServiceAnal: String = "", // 任务结束，失败埋点
    var timeoutAnal: String = "", // 超时埋点
    var jobTimePrefixAnal: String = "", // 任务消耗时长埋点
    var jobFailAnal: String = "", // 任务进行中，报错埋点
) : Serializable
