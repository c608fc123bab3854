/*
 * Requests an upload token: fills UploadTokenRequestParams with an upload type, app identity and
 * device fields, posts them to the gateway qiniu getUploadToken endpoint and returns the parsed
 * UploadTokenResponse or null.
 */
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
    val requestParams = UploadTokenRequestParams()
    // The upload type is set first, and none of the later assignments read or change it.
    requestParams.setUploadType(4)
    requestParams.pkgName = "remove.picture.video.watermark.watermarkremove"
    requestParams.appVersion = "1.5.0.0"
    requestParams.versionName = "1.5.0.0"
    requestParams.versionCode = "43"
    // A null from getUuid(true) makes the !! throw NullPointerException, so no token request is
    // sent.
    requestParams.uuId = EnjoyStaInternal.getInstance().getUuid(true)!!
    requestParams.channelName = CommonUtils.getUmengChannel(activity)
    requestParams.osType = "1"
    requestParams.lang = DeviceInfo.getLanguage()
    requestParams.phoneModel = DeviceInfo.getBrand() + " " + DeviceInfo.getModel()
    requestParams.osVersion = DeviceInfo.getOsVersion()
    // Random.nextInt(10000) yields 0 to 9999, appended to the nanoTime text, such as "12345678942"
    // for 123456789 and 42.
    requestParams.requestId = System.nanoTime().toString() + Random.nextInt(10000)
    // The host comes from the watermark.url.gateway system property, a different key from
    // watermark.url.apps, with the analytics gateway as default.
    return EnAppRemoteRequest.syncPostData<UploadTokenResponse>(
        activity,
        System.getProperty("watermark.url.gateway", "https://analytics.statsgateway.example") + "/vsAnalytics/1.0.1/qiniu/getUploadToken.html?osType=1",
        requestParams,
        UploadTokenResponse::class.java
    )
}
