/*
 * Fills a ShuffleAdsRequestParam with app identity and device fields and posts it to the
 * shuffleClient getShuffleInfo endpoint, returning the parsed ShuffleAdResponse or null.
 */
package remove.watermark.watermarkremove.mvvm.model

import androidx.fragment.app.FragmentActivity
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal
import kotlin.random.Random
import device.DeviceInfo
import remove.watermark.maincomponent.util.CommonUtils
import com.obsavel.libenjoynet.EnAppRemoteRequest
import remove.watermark.watermarkremove.ads.bean.ShuffleAdResponse
import remove.watermark.watermarkremove.ads.bean.ShuffleAdsRequestParam

/**
 * 获取随机广告类型
 */
suspend fun getShuffleAdType(activity : FragmentActivity): ShuffleAdResponse? {
    val requestParams = ShuffleAdsRequestParam()
    requestParams.pkgName = "remove.picture.video.watermark.watermarkremove"
    requestParams.appVersion = "1.5.0.0"
    requestParams.versionCode = "43"
    // The !! throws NullPointerException when getUuid(true) returns null, which stops the call
    // before any request is sent.
    requestParams.uuId = EnjoyStaInternal.getInstance().getUuid(true)!!
    requestParams.channelName = CommonUtils.getUmengChannel(activity)
    requestParams.osType = "1"
    requestParams.lang = DeviceInfo.getLanguage()
    // The phone model is brand and model separated by one space, for example "Brand M1".
    requestParams.phoneModel = DeviceInfo.getBrand() + " " + DeviceInfo.getModel()
    requestParams.osVersion = DeviceInfo.getOsVersion()
    // The request id is the nanoTime text followed by a random number from 0 to 9999, such as
    // "12345678942" for 123456789 and 42.
    requestParams.requestId = System.nanoTime().toString() + Random.nextInt(10000)
    // Unlike the appsflyer URLs, this one has no osType query parameter, so osType travels only in
    // the body.
    return EnAppRemoteRequest.syncPostData<ShuffleAdResponse>(
        activity,
        System.getProperty("watermark.url.apps", "https://apis.mediatools.example") + "/zone/1.0.1/shuffleClient/getShuffleInfo.htm",
        requestParams,
        ShuffleAdResponse::class.java
    )
}
