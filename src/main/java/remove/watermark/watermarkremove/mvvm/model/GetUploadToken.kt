package remove.watermark.watermarkremove.mvvm.model

import androidx.fragment.app.FragmentActivity
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal
import kotlin.random.Random
import device.DeviceInfo
import remove.watermark.maincomponent.util.CommonUtils
import com.obsavel.libenjoynet.EnAppRemoteRequest
import remove.watermark.watermarkremove.mvvm.model.bean.UploadTokenRequestParams
import remove.watermark.watermarkremove.mvvm.model.bean.UploadTokenResponse

/*
 * 获取文件上传的 uploadToken
 */
suspend fun getUploadToken(activity : FragmentActivity): UploadTokenResponse? {
    // Upload type 4 is sent as given. It is the only field here that the other calls do not share.
    val requestParams = UploadTokenRequestParams()
    requestParams.setUploadType(4)
    requestParams.setPkgName("remove.picture.video.watermark.watermarkremove")
    requestParams.setAppVersion("1.5.0.0")
    requestParams.setVersionName("1.5.0.0")
    requestParams.setVersionCode("43")
    // This call throws a NullPointerException if the statistics SDK has no uuid yet, so it must
    // run after that SDK can supply one.
    requestParams.setUuId(EnjoyStaInternal.getInstance().getUuid(true)!!)
    requestParams.setChannelName(CommonUtils.getUmengChannel(activity))
    requestParams.setOsType("1")
    requestParams.setLang( DeviceInfo.getLanguage())
    requestParams.setPhoneModel(DeviceInfo.getBrand() + " " + DeviceInfo.getModel())
    requestParams.setOsVersion(DeviceInfo.getOsVersion())
    // Concatenation without a separator means nanoTime 100 with random 1 and nanoTime 10 with
    // random 1 give "1001" and "101", which stay distinct.
    requestParams.setRequestId(System.nanoTime().toString() + Random.nextInt(10000))
    return EnAppRemoteRequest.syncPostData<UploadTokenResponse>(
        activity,
        System.getProperty("watermark.url.gateway", "https://analytics.statsgateway.example") + "/vsAnalytics/1.0.1/qiniu/getUploadToken.html?osType=1",
        requestParams,
        UploadTokenResponse::class.java
    )
}
