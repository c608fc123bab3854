/*
 * Fills a SubConfigRequestParam with app identity and device fields and posts it to the
 * getSubscribeCountryConfig endpoint, returning the parsed SubConfigResponse or null.
 */
package remove.watermark.watermarkremove.mvvm.model

import androidx.fragment.app.FragmentActivity
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal
import kotlin.random.Random
import device.DeviceInfo
import remove.watermark.maincomponent.util.CommonUtils
import com.obsavel.libenjoynet.EnAppRemoteRequest
import remove.watermark.watermarkremove.billing.bean.SubConfigRequestParam
import remove.watermark.watermarkremove.billing.bean.SubConfigResponse

/**
 * 获取订阅国家配置
 */
suspend fun getSubConfig(activity: FragmentActivity): SubConfigResponse? {
    val requestParams = SubConfigRequestParam()
    requestParams.pkgName = "remove.picture.video.watermark.watermarkremove"
    requestParams.appVersion = "1.5.0.0"
    requestParams.versionCode = "43"
    // getUuid(true) must return a value, because !! throws NullPointerException on null before the
    // request is built.
    requestParams.uuId = EnjoyStaInternal.getInstance().getUuid(true)!!
    requestParams.channelName = CommonUtils.getUmengChannel(activity)
    requestParams.osType = "1"
    requestParams.lang = DeviceInfo.getLanguage()
    requestParams.phoneModel = DeviceInfo.getBrand() + " " + DeviceInfo.getModel()
    requestParams.osVersion = DeviceInfo.getOsVersion()
    // The id joins the nanoTime text and a random number from 0 to 9999, so 987654321 and 5 give
    // "9876543215".
    requestParams.requestId = System.nanoTime().toString() + Random.nextInt(10000)
    // This URL is a fixed literal with no system property lookup, so the watermark.url.apps and
    // watermark.url.gateway overrides do not affect it.
    return EnAppRemoteRequest.syncPostData<SubConfigResponse>(
        activity,
        "https://buy.mediatools.example/zone/1.0.1/shuffleClient/getSubscribeCountryConfig.htm",
        requestParams,
        SubConfigResponse::class.java
    )
}
