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
    // This uses ShuffleAdsRequestParam, which gets no version name, unlike the RequestParams
    // calls.
    val requestParams = ShuffleAdsRequestParam()
    requestParams.setPkgName("remove.picture.video.watermark.watermarkremove")
    requestParams.setAppVersion("1.5.0.0")
    requestParams.setVersionCode("43")
    // The !! throws a NullPointerException before any request is sent if getUuid(true) returns
    // null.
    requestParams.setUuId(EnjoyStaInternal.getInstance().getUuid(true)!!)
    requestParams.setChannelName(CommonUtils.getUmengChannel(activity))
    requestParams.setOsType("1")
    requestParams.setLang( DeviceInfo.getLanguage())
    requestParams.setPhoneModel(DeviceInfo.getBrand() + " " + DeviceInfo.getModel())
    requestParams.setOsVersion(DeviceInfo.getOsVersion())
    // For example, nanoTime 5000 and random 7 give "50007". The id is unique in practice but not
    // guaranteed.
    requestParams.setRequestId(System.nanoTime().toString() + Random.nextInt(10000))
    return EnAppRemoteRequest.syncPostData<ShuffleAdResponse>(
        activity,
        System.getProperty("watermark.url.apps", "https://apis.mediatools.example") + "/zone/1.0.1/shuffleClient/getShuffleInfo.htm",
        requestParams,
        ShuffleAdResponse::class.java
    )
}
