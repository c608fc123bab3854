/*
 * Builds the encrypted, signed payloads and the shared form fields sent with service requests.
 * Both payload builders read the stored service UUID and stamp the current time and package name.
 * They serialize this to JSON, RSA-encrypt it with RELEASE_API_PUBLIC_SIGN and Base64-encode the
 * result. They return that with an MD5 signature of package name, UUID and time. Every method
 * reads AIServiceLib.context, so AIServiceLib.init must run first.
 */
package com.sysalor.aiservice.api

import com.sysalor.aiservice.AIServiceLib
import com.sysalor.aiservice.util.AsUtil
import com.sysalor.aiservice.util.Base64Util
import com.sysalor.aiservice.util.Md5Util
import com.sysalor.aiservice.util.RSAUtil
import com.sysalor.aiservice.util.SPUtil
import com.sysalor.aiservice.util.log
import com.google.gson.Gson
import okhttp3.MultipartBody

object ServiceConfigs {
    const val TAG = "AiService"
    /**
     * Default key, replaced by the publicKey argument of AIServiceLib.init.
     */
    var RELEASE_API_PUBLIC_SIGN =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8lOG7IZvz23OkRhWL8k2ST657nhGN7nMfe3AiFvvZKzlV7TkgvNwy43C3To5WuS+TK71jLoed1zAm7zvt6PdIPQAVn3a+P55XYt92sUsUVARYm1liaste+btGQgaDWYWnDWE13H54uDd1hQ4QT8b+5hp5qHqVPdKNYdPmav9JYwIDAQAB"
    /**
     * Values for the priority argument of the two payload builders.
     */
    const val VIP_PRIORITY = "99"

    const val NORMAL_PRIORITY = "50"

    const val SP_BUCKET_RESULT = "sp_bucket_result"
    const val SP_PRE_GET_UUID_TIME = "sp_pre_get_uuid_time"
    const val SP_UUID = "sp_uuid"
    /**
     * 1000 * 60 * 15 = 900000 milliseconds, fifteen minutes.
     */
    const val MAX_TIME_INTERVAL = 1000 * 60 * 15

    /**
     * 使用公钥RSA加密并Base64编码
     */
    private fun encryptWithPublicKey(content: String): String {
        // Stays empty if loading the key or encrypting throws, so callers receive "" instead of an
        // exception.
        var encryptedData = ""
        try {
            val publicKey = RSAUtil.loadPublicKey(RELEASE_API_PUBLIC_SIGN)
            val afterEncrypt = Base64Util.encode(RSAUtil.encryptData(content.toByteArray(), publicKey))
            // Strips any line breaks from the Base64 output, so the value stays on one line.
            val result = afterEncrypt.replace("\n", "")
            if (AIServiceLib.isDebug) {
                log("RSA", "加密后:$result")
            }
            encryptedData = result
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return encryptedData
    }

    /**
     * volcengine 请求参数加密与签名
     */
    fun getVolcanoDecryptAndSign(priority: String, vararg params: Pair<String, String>
    ): Pair<String, String> {
        //服务请求使用的uuid
        val uuid = getServiceUUID()
        val appTime = System.currentTimeMillis().toString()
        val pkgName = AsUtil.getPackageName(AIServiceLib.context)
        // The payload takes the shape
        // {"original":{priority,uId,appTime,pkgName},"volcengine":{params}}, with params added as
        // strings in their given order.
        val jsonObject = jsonObjectValueOf(
            "priority" to priority,
            "uId" to uuid,
            "appTime" to appTime,
            "pkgName" to AsUtil.getPackageName(AIServiceLib.context)
        )

        val dataObject = jsonObjectValueOf(
            "original" to jsonObject,
            "volcengine" to jsonObjectValueOf(*params),
        ).toString()

        if (AIServiceLib.isDebug) {
            log(msg = dataObject)
        }

        var encryptData = ""
        try {
            encryptData = encryptWithPublicKey(dataObject)
        } catch (e: Throwable) {
        }

        // The signature hashes the three strings joined without separators, for example "com.app"
        // + "abc" + "123". It uses the same appTime placed in the payload, so the two can be
        // matched.
        return Pair(encryptData, Md5Util.encoderByMd5(pkgName + uuid + appTime))
    }

    /**
     * 普通请求构造
     */
    fun getDecryptAndSign(
        priority: String,
        aiFunAction: AiFunAction,
        vararg extraData: Pair<String, Any> = arrayOf()
    ): Pair<String, String> {
        //服务请求使用的uuid
        val uuid = getServiceUUID()
        val appTime = System.currentTimeMillis().toString()
        val pkgName = AsUtil.getPackageName(AIServiceLib.context)

        // The map is a HashMap, so the JSON key order is not fixed.
        val query = HashMap<String, Any>()
        query["appTime"] = appTime
        query["priority"] = priority
        query["uId"] = uuid
        query["pkgName"] = AsUtil.getPackageName(AIServiceLib.context)
        //追加的query参数
        for (element in extraData) {
            // Extra pairs are copied after the fixed keys, so an extra named appTime, priority,
            // uId or pkgName replaces the built-in value.
            query[element.first] = element.second
        }

        //请求参数转换成JSON字符串
        val queryData = Gson().toJson(query)

        var encryptData = ""
        try {
            encryptData = encryptWithPublicKey(queryData)
        } catch (e: Throwable) {
        }

        val sign = Md5Util.encoderByMd5(pkgName + uuid + appTime)
        return Pair(encryptData, sign)
    }

    /**
     * 公共参数
     */
    fun getPublicMultipartBodyBuilder(): MultipartBody.Builder {
        // Each call returns a new builder already holding every public field as a form part, and
        // callers append their own parts to it.
        val builder = MultipartBody.Builder()
        val publicParams = getPublicParams()
        publicParams.forEach { entry ->
            builder.addFormDataPart(entry.key, entry.value)
        }
        return builder
    }

    /**
     * uuId comes from AsUtil.getUserId, while uId is the stored service UUID, so the two can
     * differ. appTime is read afresh on each call.
     */
    fun getPublicParams(): HashMap<String, String> {
        val appId = AsUtil.getAppId()
        val uuid = AsUtil.getUserId()
        val pkgName = AsUtil.getPackageName(AIServiceLib.context)
        val lang = AsUtil.getLanguageCountry(AIServiceLib.context)
        val country = AsUtil.getCountry(AIServiceLib.context)
        val channelName = AIServiceLib.channelName
        val appVersion = AsUtil.getAppVersionName(AIServiceLib.context)
        val versionCode = AsUtil.getAppVersionCode(AIServiceLib.context)
        val appTime = System.currentTimeMillis()
        val isVip = AIServiceLib.isVip()
        val cloudUuid = getServiceUUIDInfo().first

        val params = HashMap<String, String>()
        params["appId"] = appId
        params["uuId"] = uuid
        params["pkgName"] = pkgName
        params["lang"] = lang
        params["country"] = country
        params["channelName"] = channelName
        params["appVersion"] = appVersion
        params["version"] = versionCode.toString()
        params["appTime"] = appTime.toString()
        params["isVip"] = isVip.toString()
        params["uId"] = cloudUuid
        return params
    }

    /**
     * 服务端用uuid
     */
    fun getServiceUUID() = SPUtil.getString(SP_UUID, "")

    /**
     * 获取 getServiceUUIDInfo 信息
     */
    fun getServiceUUIDInfo(): Pair<String, Long> {
        val uuid = getServiceUUID()
        // Reads 0 when no time was stored or after AIServiceLib.isVip(value) reset it.
        val preGetUUIDTime: Long = SPUtil.getLong(SP_PRE_GET_UUID_TIME, 0)
        return Pair(uuid, preGetUUIDTime)
    }
}
