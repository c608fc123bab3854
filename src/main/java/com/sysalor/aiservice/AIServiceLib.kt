/*
 * Holds the process-wide SDK settings that the request helpers read. AIServiceLib.init stores the
 * context, app id, base URL, channel, bucket flag and debug flag. It also forwards the public key
 * into ServiceConfigs and the state listener to EngineRepository. context is lateinit, so init
 * must run before anything reads it or calls getTempFolder. Each VIP change clears the stored time
 * of the last UUID fetch.
 */
package com.sysalor.aiservice

import android.annotation.SuppressLint
import android.content.Context
import com.sysalor.aiservice.anal.IAnalytics
import com.sysalor.aiservice.api.ServiceConfigs
import com.sysalor.aiservice.repository.EngineRepository
import com.sysalor.aiservice.util.SPUtil
import java.io.File

@SuppressLint("StaticFieldLeak")
object AIServiceLib {
    @JvmStatic
    lateinit var context: Context
        private set

    /**
     * applicationId
     */
    @JvmStatic
    var appId = ""
        private set

    /**
     * 自定义渠道
     */
    @JvmStatic
    var channelName = ""
        private set

    /**
     * 接口请求地址
     */
    @JvmStatic
    var baseUrl = System.getProperty("watermark.url.ai", "https://ai-api.example/")
        private set

    /**
     * 是否启用专属桶
     */
    @JvmStatic
    var isBucketEnable = true
        private set

    private var vip = false

    /**
     * Every call writes 0 to SP_PRE_GET_UUID_TIME, even when the flag keeps its value, so
     * getServiceUUIDInfo then reports a fetch time of 0.
     */
    fun isVip(value: Boolean) {
        vip = value

        // 重置上次获取uuid的时间
        SPUtil.putLong(ServiceConfigs.SP_PRE_GET_UUID_TIME, 0)
    }

    @JvmStatic
    fun isVip() = vip

    @JvmStatic
    var isDebug = false
        private set

    @JvmStatic
    fun init(
        context: Context,
        appId: String,
        baseUrl: String,
        publicKey: String,
        channelName: String,
        bucketEnable: Boolean = true,
        debug: Boolean = false,
        stateChangeListener: ((aiFunName: String, state: Int) -> Unit)? = null
    ) {
        this.context = context
        this.appId = appId
        this.baseUrl = baseUrl
        this.channelName = channelName
        this.isBucketEnable = bucketEnable
        this.isDebug = debug
        // Replaces the built-in key that ServiceConfigs.encryptWithPublicKey loads for every
        // encrypted payload.
        ServiceConfigs.RELEASE_API_PUBLIC_SIGN = publicKey
        EngineRepository.instance.stateChangeListener = stateChangeListener
    }

    /**
     * 本地临时文件夹路径
     */
    internal fun getTempFolder(): String {
        // Built from the app's files directory, so it resolves to "<filesDir>/temp" and depends on
        // init having set context.
        return "${context.filesDir.absolutePath}${File.separator}temp"
    }

    var analytics: IAnalytics? = null
}
