/*
 * Builds service URLs by appending the relative endpoint paths declared here to the configured
 * base URL, and wraps the ApiService calls obtained from RetrofitClient in suspend helpers. Bucket
 * lookups fetch upload target info, store the last server response in SPUtil, fall back to that
 * stored copy when the request fails, and then build a file key from a hashed timestamp and uuid.
 * Download helpers stream a response into internal storage through saveFile and retry recursively,
 * pausing one second after a failure. Result lookups poll the download endpoint by key and map
 * network exceptions to ErrorCode values. The UUID helpers refresh a stored id when it is missing
 * or older than fifteen minutes.
 */
package com.sysalor.aiservice.api

import android.text.TextUtils
import com.sysalor.aiservice.AIServiceLib
import com.sysalor.aiservice.bean.AIServiceBean
import com.sysalor.aiservice.bean.AiServiceResultBean
import com.sysalor.aiservice.bean.BucketInfo
import com.sysalor.aiservice.repository.multipart.Multipart
import com.sysalor.aiservice.util.AsUtil
import com.sysalor.aiservice.util.FileUtil
import com.sysalor.aiservice.util.SPUtil
import com.sysalor.aiservice.util.log
import com.sysalor.net.RetrofitClient
import com.google.gson.Gson
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.ConnectException
import java.net.HttpRetryException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException

/**
 * Stateless apart from taskMap, so its helpers can be called in any order; persistent state lives
 * in SPUtil.
 */
object ServiceApis {
    //base url
    val baseUrl: String
        get() = AIServiceLib.baseUrl

    //通用的line
    const val UPLOAD_CUTOUT_IMAGE_URL: String = "v1/upload"

    const val REPLACE_SKY_IMAGE_URL: String = "v3/replaceSky"

    //填色
    const val UPLOAD_COLOR_IMAGE_URL: String = "v1/addColor"

    //动漫
    const val UPLOAD_CARTOON_IMAGE_URL: String = "v1/animeAvatar"

    //魔法照片
    const val UPLOAD_MAGIC_CARTOON_IMAGE_URL: String = "v1/comic"

    //动态图
    const val UPLOAD_DYNAMIC_FACE_URL: String = "v1/picFaceDriven"

    // 修复折痕
    const val UPLOAD_CREASE_REPAIR_URL: String = "v3/aicrease"

    //换脸
    const val SWAP_FACE: String = "v3/changeFacePic"

    //换脸-视频
    const val SWAP_VIDEO_FACE: String = "v3/videofaceswap"

    //智能扩图
    const val EXTEND_IMAGE: String = "v3/extendimg"

    // 智能调整
    const val AI_QI_ENHANCE: String = "v3/increase"

    // 人体分割
    const val SUBJECT_DETECT: String = "v3/detect"

    // multi face change
    const val IMAGES_SWAP_FACE: String = "v3/multimagefaceswap"

    //ai填充
    const val UPLOAD_INPAINT_IMAGE_URL: String = "v3/inpaintUpload"
    const val UPLOAD_VOLCENGINE_IMAGE_URL: String = "v4/upload"

    //容易鉴定
    const val EXAMINE_SENSITIVE: String = "v3/examine"

    const val TENCENT_SWAP_VIDEO_FACE: String = "v3/changeFaceVideo"


    //文本识别
    const val TEXT_OCR: String = "v4/ocr"

    /**
     * Joins by plain concatenation and adds no separator, so baseUrl must already end where a path
     * can begin. The result lookups also depend on this when they append a key after
     * "v4/downLoad/".
     */
    fun getUrl(api: String): String {
        return baseUrl + api
    }

    // 获取uuid
    suspend fun getUUID(retry: Int): String {
        // The retry count is the number of attempts left, so getUUID(3) makes at most three
        // requests. A count of zero or less returns an empty string without any request.
        if (retry <= 0) {
            return ""
        }

        var uuid = ""
        try {
            val appApi = RetrofitClient.getService<ApiService>()
            val result = appApi.getUuid(getUrl("v4/getUuid"), ServiceConfigs.getPublicParams())
            // A null data field counts as a failure, the same as an exception, and leads to
            // another attempt.
            uuid = result.data ?: ""
            log("AiService", "更新服务UUID:" + "成功" + result.data)
        } catch (e: Throwable) {
            e.printStackTrace()
            log("AiService", "更新服务UUID:失败")
        }

        // Retries at once, with no delay, until a non-empty id arrives or the count is used up.
        // For example, retry 3 with every call failing recurses through 2 and 1, and the call with
        // 0 returns "".
        return if (uuid.isEmpty()) getUUID(retry - 1) else uuid
    }

    // 取消接口
    const val CANCEL_TASK = "v3/cancelVideo"


    const val GET_ASSISTANT_ID = "v5/assistantId"

    const val GPT_GPT = "v5/chatgpt"
    const val AI_CHAT_GPT_4 = "v5/chatgpt4"

    const val TRANSLATE = "v5/translation"
    const val GPT_GEMINI = "v5/mmchatgpt"

    const val GPT_ROUTER = "v5/openrouterchatgpt"

    const val GPT_MINI = "v3/minigpt"

    // 语音识别token
    const val STT_TOKEN = "v5/token"

    //文本转视频
    const val IMAGE_TO_VIDEO: String = "v3/texttovideo"

    //文本转视频-新
    const val IMAGE_TO_VIDEO2 = "v3/texttovideonew"

    //照片转视频
    const val TEXT_TO_VIDEO = "v3/texttovideo"

    //照片转视频-新
    const val TEXT_TO_VIDEO2 = "v3/texttovideonew"

    // 文生图
    const val TEXT_TO_IMAGE = "v3/texttoimage"

    const val TEXT_TO_IMAGE2 = "v3/refertoimage"

    //图生图
    const val IMAGE_TO_IMAGE = "v3/imagetoimage"

    // 知识库操作
    const val KNOWLEDGE_OPERATE = "v3/knowledge_operate"

    // 换发型
    const val CHANGE_HAIR_STYLE = "v3/hairstyle"

    // texttolyrics
    const val TEXT_TO_LYRICS = "v3/texttolyrics"

    // texttomusic
    const val TEXT_TO_MUSIC = "v3/texttomusic"

    // 智能蒙版
    const val SMART_MOSAIC: String = "v3/trackupload"

    //  本地AI编辑
    const val LOCAL_EDIT = "v3/localedit"

    //本地AI修复
    const val LOCAL_REPAIR = "v3/fooocusinpaint"

    // 视频背景分离
    const val VIDEO_MATTING = "v3/videomatting"

    // 视频消除
    const val VIDEO_REMOVE = "v3/videoremove"

    // 视频翻译
    const val VIDEO_TRANSLATE = "v3/videotranslate"

    // 视频拓展
    const val TEXT_TO_VIDEO_EXTEND = "v3/videoextend"

    // 音频转文本
    const val AUDIO_TO_TEXT = "v4/videocaption"

    // 人声分离
    const val VOCAL_SEPARATOR = "v3/separator"

    // 音频驱动
    const val AUDIO_DRIVEN = "v3/adiodriven"

    // 文生声音
    const val TEXT_TO_VOICE = "v5/texttovoice"

    // 图生视频
    const val COMFY_UI_TO_VIDEO: String = "v3/comfyuitovideo"

    // 音频转文字
    const val VOICE_TO_TEXT: String = "v5/transcriptions"

    // 图片转文字
    const val IMAGE_TO_TEXT = "v3/imagetotext"

    const val WHOLE_LIFE: String = "v3/wholelife"

    // 智能换衣
    const val CHANGE_CLOTHES: String = "v3/dressup"

    // 人脸检测
    const val SYSALOR_FACE_DETECT: String = "v3/faceDetect"

    // 更换年龄
    const val UPLOAD_CHANGE_AGE_URL: String = "v3/changeAgePic"

    // 配乐封面
    const val MUSIC_COVER = "v3/musiccover"

    // 音乐歌词
    const val MUSIC_TO_LYRIC = "v3/lrc"

    // 单帧检测
    const val IMAGE_FACE_DETECT = "v3/imagefacedetect"

    // 单帧换脸
    const val IMAGE_SWAP_FACES = "v3/imagefaceswap"

    // ------------------------------------------------------------//
    //AI功能
    suspend fun getBucketInfo(fileName: String): BucketInfo? {
        // Runs the request and the SPUtil access on the IO dispatcher, so callers may invoke it
        // from the main thread.
        return withContext(Dispatchers.IO) {
            var res: AIServiceBean? = null
            var bucketInfo: BucketInfo? = null
            try {
                val publicParams = ServiceConfigs.getPublicParams()
                // The same fileName is sent as the function tag and used as the first segment of
                // the generated key.
                publicParams.put("functionTag", fileName)
                val appApi = RetrofitClient.getService<ApiService>()
                res = appApi.getBucketInfo(getUrl("v4/getUuid"), publicParams)
                val uuid = res?.data ?: ""
                bucketInfo = res?.other
                // The key takes the form fileName/appId/hash.webp. The hash is mergeStrings
                // applied to the current millisecond timestamp followed by the uuid, so two calls
                // in the same millisecond with the same uuid get the same key.
                bucketInfo?.fileKey = "$fileName/${AIServiceLib.appId}/${mergeStrings(System.currentTimeMillis().toString(), uuid)}.webp"
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                //服务器获取失败，走本地获取，并且如果本地获取成功，则走本地信息
                if (res == null) {
                    val bucketInfoStr = SPUtil.getString("sp_bucket_result", "")
                    if (bucketInfoStr.isNotEmpty()) {
                        val cacheBaseBean = Gson().fromJson(bucketInfoStr, AIServiceBean::class.java)
                        val uuid = cacheBaseBean.data ?: ""
                        bucketInfo = cacheBaseBean.other
                        // The stored uuid is reused, but the fresh timestamp still gives a
                        // different key on each call.
                        bucketInfo?.fileKey = "$fileName/${AIServiceLib.appId}/${mergeStrings(System.currentTimeMillis().toString(), uuid)}.webp"
                    }
                } else {
                    // Every non-null response replaces the stored copy, even one whose bucket info
                    // is later rejected by isEnable.
                    SPUtil.putString("sp_bucket_result", Gson().toJson(res))
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Returns bucket info only when isEnable() is true. If the info is disabled, missing,
            // or both the request and the fallback failed, the result is null.
            if (bucketInfo?.isEnable() == true) {
                return@withContext bucketInfo
            }
            null
        }
    }

    /**
     * Same flow as the single-argument overload, but suffix is appended exactly as given, so it
     * must include its own dot, for example ".mp4".
     */
    suspend fun getBucketInfo(fileName: String, suffix: String): BucketInfo? {
        return withContext(Dispatchers.IO) {
            var res: AIServiceBean? = null
            val errorInfo: BucketInfo? = null
            var bucketInfo: BucketInfo? = null
            try {
                val publicParams = ServiceConfigs.getPublicParams()
                publicParams.put("functionTag", fileName)
                val appApi = RetrofitClient.getService<ApiService>()
                res = appApi.getBucketInfo(getUrl("v4/getUuid"), publicParams)
                val uuid = res?.data ?: ""
                bucketInfo = res?.other
                bucketInfo?.fileKey = "$fileName/${AIServiceLib.appId}/${mergeStrings(System.currentTimeMillis().toString(), uuid)}$suffix"
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                //服务器获取失败，走本地获取，并且如果本地获取成功，则走本地信息
                if (res == null) {
                    val bucketInfoStr = SPUtil.getString("sp_bucket_result", "")
                    if (bucketInfoStr.isNotEmpty()) {
                        val cacheBaseBean = Gson().fromJson(bucketInfoStr, AIServiceBean::class.java)
                        val uuid = cacheBaseBean.data ?: ""
                        bucketInfo = cacheBaseBean.other
                        bucketInfo?.fileKey = "$fileName/${AIServiceLib.appId}/${mergeStrings(System.currentTimeMillis().toString(), uuid)}$suffix"
                    }
                } else {
                    SPUtil.putString("sp_bucket_result", Gson().toJson(res))
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (bucketInfo?.isEnable() == true) {
                return@withContext bucketInfo
            }
            // errorInfo is declared null and never assigned, so every rejected case returns null.
            errorInfo
        }
    }


    suspend fun cancelTask(apiPath: String, multipart: Multipart): Any? {
        return withContext(Dispatchers.IO) {
            try {
                val url = getUrl(apiPath)
                // Public parameters are added first and the caller's parts after them, so both go
                // to the cancel endpoint in one request.
                val body = ServiceConfigs.getPublicMultipartBodyBuilder()
                body.addParts(multipart.getMultipartBodyParts())
                // Any failure is only logged; no exception reaches the caller.
                RetrofitClient.getService<ApiService>().cancelTask(url, body.build().parts)
            } catch (e: Throwable) {
                log(msg = e.message.toString())
            }
        }
    }

    /**
     * Derives the local name from the URL. If a file with that name already exists in the cache
     * directory, its path is returned with no network access.
     */
    suspend fun downloadFile02(
            url: String,
            retry: Int = 5,
            cacheDir: String = "ai",
    ): String {
        val saveFileName: String = AsUtil.getFileNameFromUrl(url)
        val destFileDir = "${FileUtil.getInternalStorageDirectory(AIServiceLib.context, cacheDir)?.absolutePath}${File.separator}"
        val file = File(destFileDir, saveFileName)
        if (file.exists()) {
            return file.absolutePath
        }

        try {
            // The guard uses retry < 0, so the default of 5 allows six attempts (5 down to 0)
            // before "" is returned. An empty url returns "" at once.
            if (retry < 0 || url.isEmpty()) {
                return ""
            }
            val responseResult = RetrofitClient.getService<ApiService>().downLoadFile(url)
            // saveFile deletes a partially written file, so a failed attempt leaves nothing behind
            // for the existence check on the next attempt.
            val saveResultPath = saveFile(responseResult, destFileDir, saveFileName).absolutePath
            if (saveResultPath.isNotEmpty()) {
                return saveResultPath
            }
            delay(1000)
            log(msg = "下载失败进行重试 ," + (retry - 1))
            return downloadFile02(url, retry - 1, cacheDir)
        } catch (e: Throwable) {
            // After an exception it waits one second and falls through to the retry call below
            // with the count lowered by one.
            delay(1000)
        }

        return downloadFile02(url, retry - 1, cacheDir)
    }

    /**
     * Unlike downloadFile02 it does not check for an existing file, so each call downloads again
     * and overwrites saveFileName. An empty name returns "" before any request.
     */
    suspend fun downloadFile(
            url: String,
            saveFileName: String,
            retry: Int = 5,
            cacheDir: String = "ai",
    ): String {
        try {
            if (retry < 0 || url.isEmpty() || saveFileName.isEmpty()) {
                return ""
            }
            val responseResult = RetrofitClient.getService<ApiService>().downLoadFile(url)
            val destFileDir = "${FileUtil.getInternalStorageDirectory(AIServiceLib.context, cacheDir)?.absolutePath}${File.separator}"
            val file = saveFile(responseResult, destFileDir, saveFileName)
            if (file.absolutePath.isNotEmpty()) {
                return file.absolutePath
            }
            delay(1000)
            log(msg = "下载失败进行重试 ," + (retry - 1))
            return downloadFile(url, saveFileName, retry - 1, cacheDir)
        } catch (e: Throwable) {
            delay(1000)

        }

        // Reached only after an exception. Together with the retry above, the default count again
        // gives six attempts.
        return downloadFile(url, saveFileName, retry - 1, cacheDir)
    }

    /**
     * Copies the response stream to destFileDir/destFileName in 4 KB chunks on the IO dispatcher,
     * creating missing directories first.
     */
    private suspend fun saveFile(body: ResponseBody, destFileDir: String, destFileName: String): File {
        return withContext(Dispatchers.IO) {
            val buf = ByteArray(4096)
            val destFileParentDir = File(destFileDir)
            if (!destFileParentDir.exists()) {
                destFileParentDir.mkdirs()
            }
            val destFile = File(destFileParentDir, destFileName)
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            var completed = false
            try {
                inputStream = body.byteStream()
                outputStream = FileOutputStream(destFile)
                while (true) {
                    val len = inputStream.read(buf)
                    // stop on end of stream or when the coroutine was cancelled
                    if (len == -1 || !isActive) {
                        break
                    }
                    outputStream.write(buf, 0, len)
                }
                outputStream.flush()
                // Marks the copy complete only if the coroutine is still active after the loop. A
                // cancellation during the copy leaves completed false.
                completed = isActive
            } finally {
                try {
                    inputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                try {
                    outputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // The file is deleted when the copy was cancelled or when an exception escaped the
                // try block. The exception still propagates to the caller's catch, which starts
                // the retry.
                if (!completed) {
                    destFile.delete()
                }
            }
            // Returned even after a cancelled copy, when the file has already been deleted.
            destFile
        }
    }

    /**
     * Returns the whole response body as a string, using the same six-attempt scheme with
     * one-second pauses as the downloads. It returns "" once the count goes below zero or when url
     * is empty.
     */
    suspend fun getFileContent(url: String, retry: Int = 5): String {
        try {
            if (retry < 0 || url.isEmpty()) {
                return ""
            }
            val responseResult = RetrofitClient.getService<ApiService>().downLoadFile(url)

            // string() reads the entire body into memory, so this suits small text responses only.
            return responseResult.string()
        } catch (e: Throwable) {
            delay(1000)

        }

        return getFileContent(url, retry - 1)
    }

    // SHA-256 of the concatenation, first 32 hex chars
    private fun mergeStrings(uuid: String, timeStamp: String): String {
        // If SHA-256 is unavailable, the raw concatenation is returned unhashed.
        return try {
            val messageDigest = MessageDigest.getInstance("SHA-256")
            val mergedString = uuid + timeStamp
            val bytes = mergedString.toByteArray()
            val hash = messageDigest.digest(bytes)
            val sb = StringBuilder()
            for (byte in hash) {
                // Each byte becomes exactly two lowercase hex digits, including negative bytes, so
                // the 32-byte digest yields 64 characters. Taking substring(0, 32) keeps the hex
                // of the first 16 bytes.
                sb.append(String.format("%02x", byte))
            }
            val hashedString = sb.toString()
            return hashedString.substring(0, 32)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            "$uuid$timeStamp"
        }
    }

    /**
     * Polls the result for key until it is ready. ConnectException, Retrofit's HttpException,
     * HttpRetryException and any other IOException become HTTP_ERROR; any other throwable becomes
     * OTHER_ERROR.
     */
    suspend fun getServiceResultByKey(
            key: String,
            action: AiFunAction? = null,
    ): AiServiceResultBean { try {
        // Waits 1.5 seconds before the first query as well as between later queries.
        delay(1500)
        var result = RetrofitClient.getService<ApiService>().getServiceResult(getUrl("v4/downLoad/") + key)
        while (true) {
            log(msg = "文件获取状态message:" + result.message + ", code:" + result.code)
            // Success requires non-empty data. A SUCCESS code with empty data is not WAIT either,
            // so it is returned by the next check with an empty contentPath.
            if (result.code == ErrorCode.SUCCESS && !TextUtils.isEmpty(result.data)) {
                return@getServiceResultByKey AiServiceResultBean(
                        errorCode = result.code,
                        errorMessage = result.message ?: "",
                        data = result.data ?: "",
                        contentPath = result.data ?: "",
                        process = result.process
                )
            }
            // Any code other than WAIT ends polling. WAIT has no attempt limit, so the loop runs
            // until the server changes the code, a request throws, or the coroutine is cancelled.
            if (result.code != ErrorCode.WAIT) {
                return@getServiceResultByKey AiServiceResultBean(
                        errorCode = result.code,
                        errorMessage = result.message ?: "",
                        data = result.data ?: "",
                        contentPath = result.data ?: "",
                        process = result.process
                )
            }
            delay(1500)
            // Each pass re-queries the same key, so the polling interval is 1.5 seconds plus the
            // request time.
            result = RetrofitClient.getService<ApiService>().getServiceResult(getUrl("v4/downLoad/") + key)

        }
    } catch (e: Throwable) {
        // 开始处理异常
        e.toString()

        // 判断异常类型
        return when (e) {
            is ConnectException, is HttpException,
            is HttpRetryException, is IOException -> {
                // 处理 HTTP 异常
                AiServiceResultBean(ErrorCode.HTTP_ERROR)
            }
            else -> {
                // 未知类型异常
                AiServiceResultBean(ErrorCode.OTHER_ERROR)
            }
        }
    } }


    /**
     * Makes one query with no delay and no loop, so a WAIT code is returned to the caller as is.
     * Exceptions are mapped the same way as in getServiceResultByKey.
     */
    suspend fun getSingleServiceResultByKey(
            key: String,
            action: AiFunAction? = null,
    ): AiServiceResultBean = try {
        val result = RetrofitClient.getService<ApiService>().getServiceResult(getUrl("v4/downLoad/") + key)
        log(msg = "文件获取状态message:" + result.message + ", code:" + result.code)
        AiServiceResultBean(
                errorCode = result.code,
                errorMessage = result.message ?: "",
                data = result.data ?: "",
                contentPath = result.data ?: "",
                process = result.process
        )
    }  catch (e: Throwable) {
        // 开始处理异常
        e.toString()

        // 判断异常类型
        when (e) {
            is ConnectException, is HttpException,
            is HttpRetryException, is IOException -> {
                // 处理 HTTP 异常
                AiServiceResultBean(ErrorCode.HTTP_ERROR)
            }
            else -> {
                // 未知类型异常
                AiServiceResultBean(ErrorCode.OTHER_ERROR)
            }
        }
    }

    val taskMap = HashMap<String, String>()
    /**
     * Returns the Retrofit Observable without subscribing, so the request runs only when the
     * caller subscribes, and no polling or error mapping happens here.
     */
    fun getServiceImageByKey(key: String): Observable<AIServiceBean> {
        return RetrofitClient.getService<ApiService>().getServiceImage(getUrl("v4/downLoad/") + key)
    }

    suspend fun getSttToken(): String {
        return withContext(Dispatchers.IO) {
            val url = getUrl(STT_TOKEN)
            // Exceptions from this request are not caught here and propagate to the caller.
            val result = RetrofitClient.getService<ApiService>().getSttToken(url)

            val token = result.data ?: ""
            // Any code other than SUCCESS, or an empty token, produces "".
            if (result.code == ErrorCode.SUCCESS && !TextUtils.isEmpty(token)) {
                return@withContext token
            }
            ""
        }
    }

    /**
     * Returns false only when no uuid is stored and fetching a first one fails. If a uuid already
     * exists, the result is true even when the refresh fails.
     */
    suspend fun updateServiceUUID(): Boolean {

        return withContext(Dispatchers.IO) {

            val nowTime = System.currentTimeMillis()
            val info = ServiceConfigs.getServiceUUIDInfo()
            // The stored pair holds the uuid first and the time it was last fetched, in
            // milliseconds, second.
            val lastTime = info.second
            if (info.first.isEmpty()) {
                // 第一次获取
                val uuid = getUUID(3)
                if (uuid.isNotEmpty()) {
                    SPUtil.putString("sp_uuid", uuid)
                    // The stored time is read after the fetch completes, not taken from nowTime.
                    SPUtil.putLong("sp_pre_get_uuid_time", System.currentTimeMillis())
                    return@withContext true
                }
                return@withContext false
            } else {
                // UUID 过期后重新获取
                if (nowTime - lastTime > 1000 * 60 * 15) {
                    val uuid = getUUID(3)
                    if (uuid.isNotEmpty()) {
                        // A failed refresh leaves the old uuid and its time unchanged, so the next
                        // call tries to refresh again.
                        SPUtil.putString("sp_uuid", uuid)
                        SPUtil.putLong("sp_pre_get_uuid_time", System.currentTimeMillis())
                    }
                }
            }
            true
        }

    }

}
