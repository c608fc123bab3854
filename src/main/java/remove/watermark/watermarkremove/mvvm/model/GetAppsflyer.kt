/*
 * Builds a RequestParams body of fixed app identity values and current device fields, then posts
 * it to the appsflyer getAppsflyer endpoint and hands the parsed AppsFlyerResponse, or null,
 * straight back to the suspending caller.
 */
package remove.watermark.watermarkremove.mvvm.model

import androidx.fragment.app.FragmentActivity
import kotlin.random.Random
import device.DeviceInfo
import org.slf4j.helpers.c_2
import remove.watermark.maincomponent.util.CommonUtils
import com.obsavel.libenjoynet.EnAppRemoteRequest
import remove.watermark.watermarkremove.mvvm.model.bean.AppsFlyerResponse
import remove.watermark.watermarkremove.mvvm.model.bean.RequestParams

// 获取Appsflyer
suspend fun getAppsflyer(activity : FragmentActivity): AppsFlyerResponse? {
    val requestParams = RequestParams()
    requestParams.pkgName = "remove.picture.video.watermark.watermarkremove"
    requestParams.appVersion = "1.5.0.0"
    requestParams.versionName = "1.5.0.0"
    requestParams.versionCode = "43"
    // The uuId here comes from c_2.T(activity), not from EnjoyStaInternal as in the shuffle,
    // subscription, upload, log and feedback requests of this package.
    requestParams.uuId = c_2.T(activity)
    requestParams.channelName = CommonUtils.getUmengChannel(activity)
    requestParams.osType = "1"
    requestParams.lang = DeviceInfo.getLanguage()
    requestParams.phoneModel = DeviceInfo.getBrand() + " " + DeviceInfo.getModel()
    requestParams.osVersion = DeviceInfo.getOsVersion()
    // The id is the nanoTime text with a random value from 0 to 9999 appended and no separator, so
    // nanoTime 123456789 and random 42 give "12345678942".
    requestParams.requestId = System.nanoTime().toString() + Random.nextInt(10000)
    // The host is read from the system property watermark.url.apps and falls back to the literal
    // default when that property is unset; the nullable result is returned without any check here.
    return EnAppRemoteRequest.syncPostData<AppsFlyerResponse>(
        activity,
        System.getProperty("watermark.url.apps", "https://apis.mediatools.example") + "/zone/1.0.1/appsflyer/getAppsflyer.htm?osType=1",
        requestParams,
        AppsFlyerResponse::class.java
    )
}
