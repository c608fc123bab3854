/*
 * Runs three network steps of a remote AI job: upload a multipart request, fetch a result by key,
 * and download the files that result points to. Each step is a suspend function that runs on the
 * IO dispatcher inside withTimeoutOrNull(config.timeout). Each step works on its own mutable copy
 * of the caller's analytics map. It sends a "开始" event before the work and, after the timed block,
 * writes status, duration and failure reason for success, failure or timeout, firing the
 * option-named analysis events. The KDoc numbers 1, 2 and 3 give the order upload, obtain,
 * download, and obtain and download hand back a bean rather than throwing.
 */
package com.sysalor.aiservice.repository

import com.sysalor.aiservice.api.ApiService
import com.sysalor.aiservice.api.ErrorCode
import com.sysalor.aiservice.api.ServiceApis
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.api.addParts
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceDataBean
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bean.AiServiceResultBean
import com.sysalor.aiservice.repository.multipart.Multipart
import com.sysalor.aiservice.util.AsUtil
import com.sysalor.aiservice.util.analysis
import com.sysalor.aiservice.util.log
import com.sysalor.aiservice.util.ssAnalysis
import com.sysalor.net.RetrofitClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.MultipartBody
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.HttpRetryException

/**
 * Holds no per-call state, so the one shared instance can serve concurrent jobs; all job data
 * travels in the parameters and the returned bean.
 */
class EngineSubStepRepository {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the first access from any thread creates the
         * single instance and later accesses reuse it.
         */
        private val instanceLazy = lazy { EngineSubStepRepository() }

        @JvmStatic
        val instance by instanceLazy

        const val TAG = "AiService"
    }

    /**
     * 3
     * 下载图片
     */
    suspend fun startDownloadService(
        bean: AiServiceResultBean,
        config: AiServiceConfig,
        options: AiServiceOptions?,
        map: Map<String, Any?>?
    ): AiServiceResultBean {
        // The step's analytics fields are set on a copy of the caller's map.
        val map = map?.toMutableMap()
        // The whole step, downloads and analytics included, runs on the IO dispatcher, so callers
        // may invoke it from the main thread.
        return withContext(Dispatchers.IO) {
            // Set only once the start event has been sent; the reporting code below subtracts it
            // from the current time to get "#duration".
            var downloadStartTime = 0L
            val result = withTimeoutOrNull(config.timeout) {
                try {
                    map?.put("status", "开始")
                    map?.remove("#duration")
                    map?.remove("fail_reason")
                    ssAnalysis("ai_service_download", map)
                    downloadStartTime = System.currentTimeMillis()

                    if (bean.contentPath.startsWith("{")) {
                        val jsonObject = JSONObject(bean.contentPath)
                        // imageData wins over musicUrl when both keys are present; with neither
                        // key contentPath becomes empty, which opens the data-object branch below.
                        bean.contentPath = when {
                            jsonObject.has("imageData") -> {
                                jsonObject.getString("imageData")
                            }
                            jsonObject.has("musicUrl") -> {
                                jsonObject.getString("musicUrl")
                            }
                            else -> {
                                ""
                            }
                        }
                        // maskData is copied whichever key fed contentPath.
                        if(jsonObject.has("maskData")) {
                            bean.maskData = jsonObject.getString("maskData")
                        }
                    }
                    // The data object is used only when contentPath is empty, so a usable
                    // contentPath takes precedence over a JSON object in data.
                    if (bean.data.startsWith("{") && bean.contentPath.isEmpty()) {
                        try {
                            bean.dataObj = Gson().fromJson(bean.data, AiServiceDataBean::class.java)
                            // Entries are downloaded in order and each downloadPath is replaced
                            // with the local file path. The first failed download returns
                            // PIC_DOWNLOAD_ERROR at once, leaving later entries with their remote
                            // URLs.
                            bean.dataObj?.data?.forEach { dataPathBean ->
                                val filePath = ServiceApis.downloadFile(
                                    dataPathBean.downloadPath?.trim() ?: "",
                                    AsUtil.getFileNameFromUrl(dataPathBean.downloadPath?.trim() ?: "")
                                )
                                if (filePath.isNullOrEmpty()) {
                                    bean.errorCode = ErrorCode.PIC_DOWNLOAD_ERROR
                                    return@withTimeoutOrNull bean
                                } else {
                                    dataPathBean.downloadPath = filePath
                                }
                            }
                        } catch (e: Exception) {
                            // parse or download failures here are passed to the outer handler
                            throw e
                        }
                        // Reached after every entry succeeded. A missing or empty data list also
                        // ends here as success with nothing downloaded.
                        bean.errorCode = ErrorCode.SUCCESS
                        return@withTimeoutOrNull bean
                    } else {
                        if (bean.data.startsWith("[")) {
                            try {
                                val imageUrlList = try {
                                    Gson().fromJson<List<String>>(
                                        bean.data, object : TypeToken<List<String>>() {}.type
                                    )
                                } catch (e: Exception) {
                                    // If data is not a valid JSON string array, every bracket is
                                    // stripped and the text is cut at commas. Each piece is
                                    // trimmed before its download.
                                    bean.data.replace("[", "").replace("]", "").split(",")
                                }
                                // The list size selects the result. One URL fills contentPath, two
                                // URLs fill contentPath and data, and any other count, including
                                // zero, succeeds without downloading.
                                when (imageUrlList.size) {
                                    1 -> {
                                        val downloadFile = ServiceApis.downloadFile(
                                            imageUrlList[0].trim(),
                                            AsUtil.getFileNameFromUrl(imageUrlList[0].trim())
                                        )
                                        bean.contentPath = downloadFile ?: ""
                                        bean.errorCode = if (downloadFile.isNullOrEmpty()) {
                                            ErrorCode.PIC_DOWNLOAD_ERROR
                                        } else {
                                            ErrorCode.SUCCESS
                                        }
                                        return@withTimeoutOrNull bean
                                    }
                                    // Both downloads are tried even if the first fails, and the
                                    // error code reports a failure of either one.
                                    2 -> {
                                        // 处理第一张图片
                                        val downloadFile0 = ServiceApis.downloadFile(
                                            imageUrlList[0].trim(),
                                            AsUtil.getFileNameFromUrl(imageUrlList[0].trim())
                                        )
                                        bean.contentPath = downloadFile0 ?: ""

                                        // 处理第二张图片
                                        val downloadFile1 = ServiceApis.downloadFile(
                                            imageUrlList[1].trim(),
                                            AsUtil.getFileNameFromUrl(imageUrlList[1].trim())
                                        )
                                        // data is overwritten with the second local path (or "" on
                                        // failure), so the original URL list is no longer
                                        // available in the bean.
                                        bean.data = downloadFile1 ?: ""

                                        // 判断结果
                                        bean.errorCode = if (downloadFile0.isNullOrEmpty() || downloadFile1.isNullOrEmpty()) {
                                            ErrorCode.PIC_DOWNLOAD_ERROR
                                        } else {
                                            ErrorCode.SUCCESS
                                        }
                                        return@withTimeoutOrNull bean
                                    }
                                    else -> {
                                        bean.errorCode = ErrorCode.SUCCESS
                                        return@withTimeoutOrNull bean
                                    }
                                }
                            } catch (e: Exception) {
                                // failures while handling the list are passed to the outer handler
                                throw e
                            }
                        } else {
                            // With no JSON in data, only an http-prefixed contentPath is
                            // downloaded. Any other value, including an empty one, is returned as
                            // success unchanged.
                            return@withTimeoutOrNull if (bean.contentPath.startsWith("http")) {
                                val fileName = AsUtil.getFileNameFromUrl(bean.contentPath)
                                log(TAG, "获取图片链接成功开始下载")
                                val filePath = ServiceApis.downloadFile(bean.contentPath, fileName)
                                if (!filePath.isNullOrEmpty()) {
                                    log(TAG, "图片或者视频下载完成-file:$filePath")
                                    bean.errorCode = ErrorCode.SUCCESS
                                } else {
                                    bean.errorCode = ErrorCode.PIC_DOWNLOAD_ERROR
                                }
                                // On failure contentPath becomes "", so callers must read
                                // errorCode rather than rely on the old URL.
                                bean.contentPath = filePath ?: ""
                                bean
                            } else {
                                bean.errorCode = ErrorCode.SUCCESS
                                bean
                            }
                        }

                    }
                } catch (e: Throwable) {
                    // Any exception thrown inside the timed block, including the rethrows above,
                    // becomes an error bean here.
                    errorBeanFrom(e)
                }
            }

            // Reporting is wrapped so that a failure in analytics cannot replace the step's
            // result.
            try {
                // A null result means withTimeoutOrNull hit config.timeout.
                if (result == null) {
                    map?.put("status", "失败")
                    map?.put("#duration", System.currentTimeMillis() - downloadStartTime)
                    map?.put("fail_reason", ErrorCode.TIME_OUT.toString())
                    ssAnalysis("ai_service_download", map)
                    analysis(options?.timeoutAnal)
                    // The event name is built from the prefix and the code, e.g. prefix "job"
                    // gives "job_失败_" followed by TIME_OUT's value. With null options the prefix
                    // prints as "null".
                    analysis("${options?.jobTimePrefixAnal}_失败_${ErrorCode.TIME_OUT}")
                    return@withContext AiServiceResultBean.timeout()
                }

                if (result.errorCode != ErrorCode.SUCCESS) {
                    map?.put("status", "失败")
                    map?.put("#duration", System.currentTimeMillis() - downloadStartTime)
                    map?.put("fail_reason", result.errorCode.toString())
                    ssAnalysis("ai_service_download", map)
                    analysis("${options?.jobTimePrefixAnal}_失败_${result.errorCode}")
                    analysis(options?.jobFailAnal)
                } else {
                    map?.put("status", "成功")
                    map?.put("#duration", System.currentTimeMillis() - downloadStartTime)
                    ssAnalysis("ai_service_download", map)
                    // endServiceAnal fires here on success because download is the last step;
                    // startObtainService fires it instead when called with isDownload = false.
                    analysis(options?.endServiceAnal)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // result is null here only if the timeout reporting threw before its return, in which
            // case Fail() is returned rather than timeout().
            return@withContext result ?: AiServiceResultBean.Fail()
        }
    }

    /**
     * 2
     * 获取图片
     */
    suspend fun startObtainService(
        key: String,
        config: AiServiceConfig,
        options: AiServiceOptions?,
        map: Map<String, Any?>?,
        isDownload: Boolean = true
    ): AiServiceResultBean {
        // The step's analytics fields are set on a copy of the caller's map.
        val map = map?.toMutableMap()
        // Same timed and reported structure as the download step, with "ai_service_get_result" as
        // the event name.
        return withContext(Dispatchers.IO) {
            var getResultStartTime = 0L
            val bean = withTimeoutOrNull(config.timeout) {
                try {
                    log(TAG, "上传图片成功，进入排队， 开始获取图片-----")
                    map?.put("status", "开始")
                    map?.remove("#duration")
                    map?.remove("fail_reason")
                    ssAnalysis("ai_service_get_result", map)
                    getResultStartTime = System.currentTimeMillis()

                    // The bean from getServiceResultByKey is returned as-is, so its errorCode and
                    // contentPath reach the caller unchanged.
                    val serviceResultByKey = ServiceApis.getServiceResultByKey(key)
                    return@withTimeoutOrNull serviceResultByKey
                } catch (e: Throwable) {
                    // Lookup exceptions are mapped to 403, 404, 500, HTTP_ERROR or OTHER_ERROR by
                    // errorBeanFrom.
                    errorBeanFrom(e)
                }
            }

            try {
                if (bean == null) {
                    map?.put("status", "失败")
                    map?.put("#duration", System.currentTimeMillis() - getResultStartTime)
                    map?.put("fail_reason", ErrorCode.TIME_OUT.toString())
                    ssAnalysis("ai_service_get_result", map)
                    analysis(options?.timeoutAnal)
                    analysis("${options?.jobTimePrefixAnal}_失败_${ErrorCode.TIME_OUT}")
                    // The timeout bean replaces the null result, so callers never receive null.
                    return@withContext AiServiceResultBean.timeout()
                }

                when (bean.errorCode) {
                    // These codes, the sensitive and risk results included, count as a completed
                    // fetch for analytics. The bean still carries the specific code for the caller
                    // to act on.
                    ErrorCode.SUCCESS,
                    ErrorCode.SENSITIVE,
                    ErrorCode.DISQUALIFIED,
                    ErrorCode.SENSITIVE_RESPONSE,
                    ErrorCode.SENSITIVE_RESULT,
                    ErrorCode.RISK_RESULT,
                    ErrorCode.IMG_IN_SENSITIVE_INF,
                    ErrorCode.RISK_UPLOAD -> {
                        map?.put("status", "成功")
                        map?.put("#duration", System.currentTimeMillis() - getResultStartTime)
                        ssAnalysis("ai_service_get_result", map)
                        analysis(options?.successGetResultAnal)
                        // When no download step follows, this step is the last one and fires the
                        // end-of-service event itself.
                        if(!isDownload) {
                            analysis(options?.endServiceAnal)
                        }
                    }
                    else -> {
                        map?.put("status", "失败")
                        map?.put("#duration", System.currentTimeMillis() - getResultStartTime)
                        map?.put("fail_reason", bean.errorCode.toString())
                        ssAnalysis("ai_service_get_result", map)
                        // Failure events use the same prefix_失败_code naming as the other steps, so
                        // one job's failures can be grouped by prefix.
                        analysis("${options?.jobTimePrefixAnal}_失败_${bean.errorCode}")
                        analysis(options?.jobFailAnal)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // bean is non-null here unless the timeout reporting threw before returning timeout().
            return@withContext bean ?: AiServiceResultBean.Fail()
        }
    }

    /**
     * 1
     * 上传图片
     */
    suspend fun startUploadService(
        url: String,
        config: AiServiceConfig,
        options: AiServiceOptions?,
        map: Map<String, Any?>?,
        multipart: Multipart,
    ): AiServiceResultBean {
        // The step's analytics fields are set on a copy of the caller's map.
        val map = map?.toMutableMap()
        // Same timed and reported structure as the other steps, with "ai_service_upload" as the
        // event name.
        return withContext(Dispatchers.IO) {
            log(TAG, "超时时间" + config.timeout)
            var uploadStartTime = 0L
            val bean = withTimeoutOrNull(config.timeout) {
                try {
                    // The service UUID is refreshed before anything else. If that fails the step
                    // returns OTHER_ERROR before the start events are sent.
                    val updateUuid = ServiceApis.updateServiceUUID()
                    if (!updateUuid) {//Uuid获取失败
                        return@withTimeoutOrNull AiServiceResultBean(ErrorCode.OTHER_ERROR, "", "")
                    }
                    // startServiceAnal fires only once the UUID refresh has succeeded, and before
                    // the upload starts.
                    analysis(options?.startServiceAnal)
                    val realUrl = ServiceApis.getUrl(url)
                    // The public parts from ServiceConfigs come first, followed by the caller's
                    // multipart parts.
                    val builder: MultipartBody.Builder = ServiceConfigs.getPublicMultipartBodyBuilder()
                    builder.addParts(multipart.getMultipartBodyParts())
                    log(TAG, "开始上传图片")
                    map?.put("status", "开始")
                    map?.remove("#duration")
                    map?.remove("fail_reason")
                    ssAnalysis("ai_service_upload", map)
                    uploadStartTime = System.currentTimeMillis()

                    val apiService = RetrofitClient.getService<ApiService>()
                    // The Retrofit call takes only the built parts list, so the body's boundary
                    // and content type are not passed along.
                    val uploadToService =
                        apiService.uploadToService(realUrl, builder.build().parts)
                    return@withTimeoutOrNull when {
                        // Success needs both a SUCCESS code and a non-empty data value; that data
                        // becomes contentPath of the returned bean.
                        uploadToService.code == ErrorCode.SUCCESS && !uploadToService.data.isNullOrEmpty() -> {
                            AiServiceResultBean(
                                errorCode = uploadToService.code,
                                errorMessage = uploadToService.message ?: "",
                                contentPath = uploadToService.data
                            )
                        }
                        else -> {
                            log(TAG, "上传成功:message :" + uploadToService.message)
                            log(TAG, "服务器排队失败")
                            // Any other response keeps the server's code and message with an empty
                            // contentPath, and the reporting below classifies it by that code
                            // alone.
                            val serviceUrl = AiServiceResultBean(
                                errorCode = uploadToService.code,
                                errorMessage = uploadToService.message ?: "",
                                contentPath = "",
                            )
                            serviceUrl
                        }
                    }
                } catch (e: Throwable) {
                    // Unlike the other steps, upload does not use errorBeanFrom: every thrown
                    // error becomes OTHER_ERROR with the exception message.
                    e.printStackTrace()
                    AiServiceResultBean(
                        errorCode = ErrorCode.OTHER_ERROR,
                        errorMessage = e.message ?: "",
                        contentPath = "",
                    )
                }
            }

            try {
                if (bean == null) {
                    map?.put("status", "失败")
                    map?.put("#duration", System.currentTimeMillis() - uploadStartTime)
                    map?.put("fail_reason", ErrorCode.TIME_OUT.toString())
                    ssAnalysis("ai_service_upload", map)
                    analysis(options?.timeoutAnal)
                    analysis("${options?.jobTimePrefixAnal}_失败_${ErrorCode.TIME_OUT}")
                    return@withContext AiServiceResultBean.timeout()
                }
                // A failed upload fires three events (the prefixed failure name, uploadFailedAnal
                // and jobFailAnal), while a success fires only uploadSuccessAnal.
                if (bean.errorCode != ErrorCode.SUCCESS) {
                    map?.put("status", "失败")
                    map?.put("#duration", System.currentTimeMillis() - uploadStartTime)
                    map?.put("fail_reason", bean.errorCode.toString())
                    ssAnalysis("ai_service_upload", map)
                    analysis("${options?.jobTimePrefixAnal}_失败_${bean.errorCode}")
                    analysis(options?.uploadFailedAnal)
                    analysis(options?.jobFailAnal)
                } else {
                    map?.put("status", "成功")
                    map?.put("#duration", System.currentTimeMillis() - uploadStartTime)
                    ssAnalysis("ai_service_upload", map)
                    analysis(options?.uploadSuccessAnal)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            // bean is null here only if the timeout reporting threw before returning timeout().
            return@withContext bean ?: AiServiceResultBean.Fail()
        }
    }

    /**
     * Maps a thrown error to a result bean. Message text is checked before the exception type, so
     * the order of the branches decides the code.
     */
    private fun errorBeanFrom(e: Throwable): AiServiceResultBean {
        e.printStackTrace()
        return when {
            // The checks are substring matches on the whole message. A message holding both "403"
            // and "500" maps to 403, and an IOException whose message contains "404" maps to 404
            // rather than HTTP_ERROR.
            e.message?.contains("403") == true -> {
                AiServiceResultBean(errorCode = 403, errorMessage = e.message ?: "", contentPath = "")
            }
            e.message?.contains("404") == true -> {
                AiServiceResultBean(errorCode = 404, errorMessage = e.message ?: "", contentPath = "")
            }
            e.message?.contains("500") == true -> {
                AiServiceResultBean(errorCode = 500, errorMessage = e.message ?: "", contentPath = "")
            }
            // Network and HTTP failures whose message names none of the three codes become
            // HTTP_ERROR.
            e is ConnectException
                || e is HttpException
                || e is HttpRetryException
                || e is IOException -> {
                AiServiceResultBean(errorCode = ErrorCode.HTTP_ERROR, errorMessage = e.message ?: "", contentPath = "")
            }
            else -> {
                // Everything else, parse errors included, becomes OTHER_ERROR with the message or
                // "" when it is null.
                AiServiceResultBean(
                    errorCode = ErrorCode.OTHER_ERROR,
                    errorMessage = e.message ?: "",
                    contentPath = "",
                )
            }
        }
    }
}
