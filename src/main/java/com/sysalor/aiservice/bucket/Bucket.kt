/*
 * Uploads a local file or a byte array to a storage bucket and returns the uploaded file's URL, or
 * an empty string when uploads are disabled, the input is null, or every attempt fails. Each
 * public uploadFile overload copies the caller's analytics map, sends a start event, delegates to
 * a matching uploadFileFunction, then sends a success or fail event with the elapsed time. Each
 * uploadFileFunction runs on Dispatchers.IO, fetches bucket info from ServiceApis and, for bucket
 * type "1", hands the file to Aws. Every failed attempt waits one second and recurses with retry
 * minus one until retry reaches zero. The byte-array variants first write the bytes to a temp file
 * named after the current time in milliseconds.
 */
package com.sysalor.aiservice.bucket

import com.sysalor.aiservice.AIServiceLib
import com.sysalor.aiservice.api.ServiceApis
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bucket.aws.Aws
import com.sysalor.aiservice.util.FileUtil
import com.sysalor.aiservice.util.analysis
import com.sysalor.aiservice.util.ssAnalysis
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

object Bucket {

    const val BUCKET_ERROR_UPLOAD_FAIL = "bucket upload fail"

    suspend fun uploadFile(
        functionTag: String,
        filePath: String,
        suffix: String = "",
        ssAnalysisMap: Map<String, Any?>? = null,
        options: AiServiceOptions? = null,
        retry: Int = 3
    ): String {
        // The events' fields are set on a copy of the caller's map.
        val ssAnalysisMap = ssAnalysisMap?.toMutableMap()
        // The clock starts before the start event, so the reported duration covers every attempt
        // and every one-second pause between them.
        val bucketUploadStartTime = System.currentTimeMillis()
        // 发送bucket_upload事件
        analysis(options?.bucketUploadStart)
        // 神策事件
        ssAnalysisMap?.put("status", "开始")
        // These keys are dropped so that the start event does not carry a duration or failure
        // reason the caller's map may already hold from an earlier upload.
        ssAnalysisMap?.remove("#duration")
        ssAnalysisMap?.remove("fail_reason")
        ssAnalysis(
            "ai_bucket_upload",
            ssAnalysisMap
        )

        // With the default retry of 3 there are at most three attempts. If all three fail, there
        // are three one-second delays, so the failure duration is at least about 3000 ms.
        val responseUrl =
            uploadFileFunction(functionTag, filePath, suffix, ssAnalysisMap, options, retry)

        // An empty string is the only failure signal. The fail event gets a status and a duration
        // but never a fail_reason, since the lower layer reports no cause.
        if (responseUrl.isEmpty()) {
            // 发送bucket_upload_fail事件
            analysis(options?.bucketUploadFail)
            // 神策事件
            ssAnalysisMap?.put("status", "失败")
            // The duration is in milliseconds, measured from just before the start event to the
            // moment the result is known.
            ssAnalysisMap?.put(
                "#duration",
                System.currentTimeMillis() - bucketUploadStartTime
            )
            ssAnalysis(
                "ai_bucket_upload",
                ssAnalysisMap
            )
        } else {
            // 发送bucket_upload_success事件
            analysis(options?.bucketUploadSuccess)
            // 神策事件
            ssAnalysisMap?.put("status", "成功")
            ssAnalysisMap?.put(
                "#duration",
                System.currentTimeMillis() - bucketUploadStartTime
            )
            ssAnalysis(
                "ai_bucket_upload",
                ssAnalysisMap
            )
        }
        // Never null. The result is "" on failure.
        return responseUrl
    }


    /**
     * The retry loop is recursion: each failed attempt delays one second, then calls this function
     * again with retry - 1 and the original suffix.
     */
    suspend fun uploadFileFunction(
        functionTag: String,
        filePath: String,
        suffix: String = "",
        ssAnalysisMap: MutableMap<String, Any?>? = null,
        options: AiServiceOptions? = null,
        retry: Int = 3,
        duration: Long = System.currentTimeMillis()
    ): String = withContext(Dispatchers.IO) {
        try {
            // When no suffix is given, a dot is prepended to element 1 of
            // FileUtil.getFileNameAndEnd's result. Because the original suffix is passed down,
            // this is worked out again on every retry.
            val newSuffix = if (suffix.isEmpty()) {
                "." + FileUtil.getFileNameAndEnd(filePath)[1]
            } else {
                suffix
            }

            // A disabled bucket returns at once, with no delay and no attempt used up.
            if (!AIServiceLib.isBucketEnable || newSuffix.isEmpty()) {
                return@withContext ""
            }

            // This is the recursion's end. A call with retry 0 or less returns an empty string
            // without contacting the service.
            if (retry <= 0) {
                return@withContext ""
            }

            // 获取上传桶信息
            val bucketInfo = ServiceApis.getBucketInfo(functionTag, newSuffix)
            // Missing bucket info counts as a failed attempt and uses up one retry.
            if (bucketInfo == null) {
                delay(1000)
                return@withContext uploadFileFunction(
                    functionTag,
                    filePath,
                    suffix,
                    ssAnalysisMap,
                    options,
                    retry - 1,
                    duration
                )
            }

            var responseUrl = ""

            // Type "2", and any type other than "1", leave the URL empty, so they fall through to
            // the delay and retry below just like a failed AWS upload.
            when (bucketInfo.bucketType) {
                "2" -> {} // 不处理
                "1" -> // aws
                    responseUrl = Aws.uploadFile(
                        bucketInfo.accessKey,
                        bucketInfo.secretKey,
                        bucketInfo.bucketName,
                        bucketInfo.region,
                        File(filePath),
                        bucketInfo.fileKey
                    )
            }

            if (responseUrl.isNotEmpty()) {
                return@withContext responseUrl
            }

            // The delay and recursion sit outside the when block, so an empty URL from any branch
            // costs one attempt.
            delay(1000)
            uploadFileFunction(
                functionTag,
                filePath,
                suffix,
                ssAnalysisMap,
                options,
                retry - 1,
                duration
            )
        } catch (e: Exception) {
            // Exceptions from any step, including the suffix lookup, bucket info and the upload
            // itself, are printed and treated as one failed attempt.
            e.printStackTrace()
            delay(1000)
            uploadFileFunction(functionTag, filePath, suffix, ssAnalysisMap, options, retry - 1, duration)
        }
    }

    /**
     * Unlike the suffix overload, this one takes options before ssAnalysisMap. A null byte array
     * produces an empty result and a fail event.
     */
    suspend fun uploadFile(
        functionTag: String,
        bytes: ByteArray?,
        options: AiServiceOptions? = null,
        ssAnalysisMap: Map<String, Any?>? = null,
        retry: Int = 3
    ): String {
        // The events' fields are set on a copy of the caller's map.
        val ssAnalysisMap = ssAnalysisMap?.toMutableMap()
        val bucketUploadStartTime = System.currentTimeMillis()
        // 发送bucket_upload事件
        analysis(options?.bucketUploadStart)
        // 神策事件
        ssAnalysisMap?.put("status", "开始")
        ssAnalysisMap?.remove("#duration")
        ssAnalysisMap?.remove("fail_reason")
        ssAnalysis(
            "ai_bucket_upload",
            ssAnalysisMap
        )

        val responseUrl = uploadFileFunction(functionTag, bytes, options, ssAnalysisMap, retry)

        // The result is never null, so this behaves like isEmpty() and picks the fail branch for
        // an empty URL.
        if (responseUrl.isNullOrEmpty()) {
            // 发送bucket_upload_fail事件
            analysis(options?.bucketUploadFail)
            // 神策事件
            ssAnalysisMap?.put("status", "失败")
            ssAnalysisMap?.put(
                "#duration",
                System.currentTimeMillis() - bucketUploadStartTime
            )
            ssAnalysis(
                "ai_bucket_upload",
                ssAnalysisMap
            )
        } else {
            // 发送bucket_upload_success事件
            analysis(options?.bucketUploadSuccess)
            // 神策事件
            ssAnalysisMap?.put("status", "成功")
            ssAnalysisMap?.put(
                "#duration",
                System.currentTimeMillis() - bucketUploadStartTime
            )
            ssAnalysis(
                "ai_bucket_upload",
                ssAnalysisMap
            )
        }

        // The result is an empty string on failure, never null.
        return responseUrl
    }

    /**
     * 上传，后缀名可自定义
     */
    suspend fun uploadFile(
        functionTag: String,
        bytes: ByteArray,
        suffix: String,
        ssAnalysisMap: Map<String, Any?>? = null,
        options: AiServiceOptions? = null,
        retry: Int = 3
    ): String {
        // The events' fields are set on a copy of the caller's map.
        val ssAnalysisMap = ssAnalysisMap?.toMutableMap()
        // As in the path overload, timing starts before the start event so that the retries and
        // delays are included.
        val bucketUploadStartTime = System.currentTimeMillis()
        // 发送bucket_upload事件
        analysis(options?.bucketUploadStart)
        // 神策事件
        ssAnalysisMap?.put("status", "开始")
        ssAnalysisMap?.remove("#duration")
        ssAnalysisMap?.remove("fail_reason")
        ssAnalysis(
            "ai_bucket_upload",
            ssAnalysisMap
        )

        // Here the suffix is passed on unchanged, and it is used verbatim in the temp file name
        // and the bucket info request.
        val responseUrl = uploadFileFunction(functionTag, bytes, suffix, ssAnalysisMap, options, retry)

        // An empty URL, caused by a disabled bucket, a null array or exhausted retries, leads to
        // the fail event.
        if (responseUrl.isNullOrEmpty()) {
            // 发送bucket_upload_fail事件
            analysis(options?.bucketUploadFail)
            // 神策事件
            ssAnalysisMap?.put("status", "失败")
            ssAnalysisMap?.put(
                "#duration",
                System.currentTimeMillis() - bucketUploadStartTime
            )
            ssAnalysis(
                "ai_bucket_upload",
                ssAnalysisMap
            )
        } else {
            // 发送bucket_upload_success事件
            analysis(options?.bucketUploadSuccess)
            // 神策事件
            ssAnalysisMap?.put("status", "成功")
            ssAnalysisMap?.put(
                "#duration",
                System.currentTimeMillis() - bucketUploadStartTime
            )
            ssAnalysis(
                "ai_bucket_upload",
                ssAnalysisMap
            )
        }

        return responseUrl
    }

    /**
     * The bytes are always stored as a .webp temp file, and bucket info is requested without a
     * suffix.
     */
    private suspend fun uploadFileFunction(
        functionTag: String,
        bytes: ByteArray?,
        options: AiServiceOptions?,
        ssAnalysisMap: MutableMap<String, Any?>?,
        retry: Int
    ): String = withContext(Dispatchers.IO) {
        try {

            // The checks run in order: disabled bucket, then null bytes, then exhausted retries.
            // Each returns an empty string without delay.
            if (!AIServiceLib.isBucketEnable) {
                return@withContext ""
            }

            if (bytes == null) {
                return@withContext ""
            }

            if (retry <= 0) {
                return@withContext ""
            }

            // The name is the current time in milliseconds, so each retry writes the same bytes to
            // a new file, for example <temp>/1700000000000.webp.
            val filePath =
                AIServiceLib.getTempFolder() + File.separator + System.currentTimeMillis() + ".webp"
            // A failed write counts as an attempt: it waits one second and retries with one fewer
            // attempt left.
            if (!FileUtil.byteArrayToFile(bytes, filePath)) {
                delay(1000)
                return@withContext uploadFileFunction(functionTag, bytes, options, ssAnalysisMap, retry - 1)
            }

            // 获取上传桶信息
            val bucketInfo = ServiceApis.getBucketInfo(functionTag)
            if (bucketInfo == null) {
                delay(1000)
                return@withContext uploadFileFunction(functionTag, bytes, options, ssAnalysisMap, retry - 1)
            }

            var responseUrl = ""
            
            // Only type "1" uploads. Any other type leaves the URL empty and leads to the retry
            // below.
            when (bucketInfo.bucketType) {
                "2" -> {} // 不处理
                "1" -> { // aws
                    responseUrl = Aws.uploadFile(
                        bucketInfo.accessKey,
                        bucketInfo.secretKey,
                        bucketInfo.bucketName,
                        bucketInfo.region,
                        File(filePath),
                        bucketInfo.fileKey
                    )
                }
            }

            if (responseUrl.isNotEmpty()) {
                return@withContext responseUrl
            }

            delay(1000)
            // This is the tail retry after an empty upload result. It is the same path taken by
            // missing bucket info and a failed write.
            uploadFileFunction(functionTag, bytes, options, ssAnalysisMap, retry - 1)
        } catch (e: Exception) {
            e.printStackTrace()
            delay(1000)
            // An exception at any step is printed and counts as one attempt.
            return@withContext uploadFileFunction(functionTag, bytes, options, ssAnalysisMap, retry - 1)
        }
    }

    /**
     * suffix支持
     */
    private suspend fun uploadFileFunction(
        functionTag: String,
        bytes: ByteArray?,
        suffix: String,
        ssAnalysisMap: MutableMap<String, Any?>?,
        options: AiServiceOptions?,
        retry: Int
    ): String = withContext(Dispatchers.IO) {
        // The suffix is appended as given, with no dot added. For example, ".png" yields
        // <temp>/<millis>.png, while "png" yields <temp>/<millis>png.
        try {

            if (!AIServiceLib.isBucketEnable) {
                return@withContext ""
            }

            if (bytes == null) {
                return@withContext ""
            }

            if (retry <= 0) {
                return@withContext ""
            }

            val filePath =
                AIServiceLib.getTempFolder() + File.separator + System.currentTimeMillis() + suffix
            // A failed temp file write costs one attempt, followed by a one-second pause.
            if (!FileUtil.byteArrayToFile(bytes, filePath)) {
                delay(1000)
                return@withContext uploadFileFunction(functionTag, bytes, suffix, ssAnalysisMap, options, retry - 1)
            }

            // 获取上传桶信息
            val bucketInfo = ServiceApis.getBucketInfo(functionTag, suffix)
            // The bucket info request includes the suffix, so the bucket service sees the same
            // extension as the temp file.
            if (bucketInfo == null) {
                delay(1000)
                return@withContext uploadFileFunction(functionTag, bytes, suffix, ssAnalysisMap, options, retry - 1)
            }

            var responseUrl = ""

            // As in the other variants, only type "1" produces a URL.
            when (bucketInfo.bucketType) {
                "2" -> {} // 不处理
                "1" -> { // aws
                    responseUrl = Aws.uploadFile(
                        bucketInfo.accessKey,
                        bucketInfo.secretKey,
                        bucketInfo.bucketName,
                        bucketInfo.region,
                        File(filePath),
                        bucketInfo.fileKey
                    )
                }
            }

            if (responseUrl.isNotEmpty()) {
                return@withContext responseUrl
            }

            delay(1000)
            // An empty URL leads to the pause and a recursive attempt with retry - 1.
            uploadFileFunction(functionTag, bytes, suffix, ssAnalysisMap, options, retry - 1)
        } catch (e: Exception) {
            // Exceptions are printed and retried until retry reaches zero, after which the empty
            // result ends the loop.
            e.printStackTrace()
            delay(1000)
            return@withContext uploadFileFunction(functionTag, bytes, suffix, ssAnalysisMap, options, retry - 1)
        }
    }
}
