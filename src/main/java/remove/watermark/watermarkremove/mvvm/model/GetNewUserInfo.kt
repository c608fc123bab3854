package remove.watermark.watermarkremove.mvvm.model

import androidx.fragment.app.FragmentActivity
import kotlin.random.Random
import device.DeviceInfo
import org.slf4j.helpers.c_2
import remove.watermark.maincomponent.util.CommonUtils
import com.obsavel.libenjoynet.EnAppRemoteRequest
import remove.watermark.watermarkremove.mvvm.model.bean.NewUserInfoResponse
import remove.watermark.watermarkremove.mvvm.model.bean.RequestParams

// 获取新用户信息
suspend fun getNewUserInfo(activity : FragmentActivity): NewUserInfoResponse? {
    // The fields match getAppsflyer exactly, and only the endpoint and the response type differ.
    val requestParams = RequestParams()
    requestParams.setPkgName("remove.picture.video.watermark.watermarkremove")
    requestParams.setAppVersion("1.5.0.0")
    requestParams.setVersionName("1.5.0.0")
    requestParams.setVersionCode("43")
    // The uuid source is c_2.T(activity), the same as the other appsflyer calls, so the server
    // sees one id across them.
    requestParams.setUuId(c_2.T(activity))
    requestParams.setChannelName(CommonUtils.getUmengChannel(activity))
    requestParams.setOsType("1")
    requestParams.setLang( DeviceInfo.getLanguage())
    requestParams.setPhoneModel(DeviceInfo.getBrand() + " " + DeviceInfo.getModel())
    requestParams.setOsVersion(DeviceInfo.getOsVersion())
    // The id is nanoTime followed by a random 0..9999 with no separator, so lengths vary and it
    // cannot be split back.
    requestParams.setRequestId(System.nanoTime().toString() + Random.nextInt(10000))
    return EnAppRemoteRequest.syncPostData<NewUserInfoResponse>(
        activity,
        System.getProperty("watermark.url.apps", "https://apis.mediatools.example") + "/zone/1.0.1/appsflyer/getNewUserInfo.htm?osType=1",
        requestParams,
        NewUserInfoResponse::class.java
    )
}
