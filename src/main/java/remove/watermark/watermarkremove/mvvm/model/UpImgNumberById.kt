/*
 * Posts the shared RequestParams body to the appsflyer upImgNumberById endpoint and returns the
 * parsed StatusResponse, or null, to the suspending caller.
 */
package remove.watermark.watermarkremove.mvvm.model

import androidx.fragment.app.FragmentActivity
import kotlin.random.Random
import device.DeviceInfo
import org.slf4j.helpers.c_2
import remove.watermark.maincomponent.util.CommonUtils
import com.obsavel.libenjoynet.EnAppRemoteRequest
import remove.watermark.watermarkremove.mvvm.model.bean.RequestParams
import remove.watermark.watermarkremove.mvvm.model.bean.StatusResponse

// 上报图片数量
suspend fun upImgNumberById(activity : FragmentActivity): StatusResponse? {
    val requestParams = RequestParams()
    requestParams.pkgName = "remove.picture.video.watermark.watermarkremove"
    requestParams.appVersion = "1.5.0.0"
    requestParams.versionName = "1.5.0.0"
    requestParams.versionCode = "43"
    // The uuId is read from c_2.T(activity), the same source used by getAppsflyer and
    // getNewUserInfo.
    requestParams.uuId = c_2.T(activity)
    requestParams.channelName = CommonUtils.getUmengChannel(activity)
    requestParams.osType = "1"
    requestParams.lang = DeviceInfo.getLanguage()
    // Brand and model are joined by one space, so "Brand" and "M1" give "Brand M1".
    requestParams.phoneModel = DeviceInfo.getBrand() + " " + DeviceInfo.getModel()
    requestParams.osVersion = DeviceInfo.getOsVersion()
    // The nanoTime text and a random value from 0 to 9999 are concatenated with no separator, such
    // as "5007" for 500 and 7.
    requestParams.requestId = System.nanoTime().toString() + Random.nextInt(10000)
    // The body holds only the shared fields set above; the endpoint is chosen by the path, and the
    // host falls back to the default when watermark.url.apps is unset.
    return EnAppRemoteRequest.syncPostData<StatusResponse>(
        activity,
        System.getProperty("watermark.url.apps", "https://apis.mediatools.example") + "/zone/1.0.1/appsflyer/upImgNumberById.htm?osType=1",
        requestParams,
        StatusResponse::class.java
    )
}
