/*
 * Builds the same shared RequestParams body as getAppsflyer and posts it to the getNewUserInfo
 * endpoint, returning the parsed NewUserInfoResponse, or null, to the suspending caller.
 */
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
    val requestParams = RequestParams()
    requestParams.pkgName = "remove.picture.video.watermark.watermarkremove"
    requestParams.appVersion = "1.5.0.0"
    requestParams.versionName = "1.5.0.0"
    requestParams.versionCode = "43"
    // The uuId is taken from c_2.T(activity), the same source used by the other appsflyer requests
    // in this package.
    requestParams.uuId = c_2.T(activity)
    requestParams.channelName = CommonUtils.getUmengChannel(activity)
    requestParams.osType = "1"
    requestParams.lang = DeviceInfo.getLanguage()
    // Brand and model are joined with a single space, so brand "Brand" and model "M1" give "Brand
    // M1".
    requestParams.phoneModel = DeviceInfo.getBrand() + " " + DeviceInfo.getModel()
    requestParams.osVersion = DeviceInfo.getOsVersion()
    // The random part is not zero-padded, so ids vary in length: nanoTime 500 with random 7 gives
    // "5007".
    requestParams.requestId = System.nanoTime().toString() + Random.nextInt(10000)
    // The base URL can be replaced through the watermark.url.apps system property; osType is sent
    // both in the body and as a query parameter.
    return EnAppRemoteRequest.syncPostData<NewUserInfoResponse>(
        activity,
        System.getProperty("watermark.url.apps", "https://apis.mediatools.example") + "/zone/1.0.1/appsflyer/getNewUserInfo.htm?osType=1",
        requestParams,
        NewUserInfoResponse::class.java
    )
}
