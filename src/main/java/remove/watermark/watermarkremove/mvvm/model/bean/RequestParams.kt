/*
 * Base set of request parameters; every field is mutable and starts as null, except osType, which
 * starts as "1".
 */
package remove.watermark.watermarkremove.mvvm.model.bean

/**
 * Declared open so that subclasses such as ReportLogRequestParams can add their own fields to the
 * same parameter set.
 */
open class RequestParams {
    /**
     * 应用包名
     */
    var pkgName: String? = null
    /**
     * uuid
     */
    var uuId: String? = null
    /**
     * 区分多渠道包名字
     */
    var channelName: String? = null
    /**
     * 系统类型
     */
    var osType: String = "1"
    /**
     * 应用版本号
     */
    var appVersion: String? = null
    /**
     * app version name
     */
    var versionName: String? = null
    /**
     * app  version code
     */
    var versionCode: String? = null

    /**
     * 语言
     */
    var lang: String? = null
    /**
     * 当前手机型号
     */
    var phoneModel: String? = null
    /**
     * 当前手机系统版本
     */
    var osVersion: String? = null
    /**
     * 事务ID, 自定义
     */
    var requestId: String? = null

    /**
     * Lists every field in declaration order; a null field prints as the word null, and only
     * osType is wrapped in quotes.
     */
    override fun toString(): String {
        return "RequestParams(pkgName=$pkgName, uuId=$uuId, channelName=$channelName, " +
                "osType='$osType', appVersion=$appVersion, versionName=$versionName, " +
                "versionCode=$versionCode, lang=$lang, phoneModel=$phoneModel, " +
                "osVersion=$osVersion, requestId=$requestId)"
    }
}
