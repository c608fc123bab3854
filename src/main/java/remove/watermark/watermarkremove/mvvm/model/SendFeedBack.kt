/*
 * Sends user feedback text: wraps the content in FeedBackRequestParams with app identity and
 * device fields, posts it to the gateway addAppUserReport endpoint and returns the parsed
 * ResponseBean or null.
 */
package remove.watermark.watermarkremove.mvvm.model

import androidx.fragment.app.FragmentActivity
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal
import kotlin.random.Random
import device.DeviceInfo
import remove.watermark.maincomponent.util.CommonUtils
import com.obsavel.libenjoynet.EnAppRemoteRequest
import remove.watermark.watermarkremove.mvvm.model.bean.FeedBackRequestParams
import remove.watermark.watermarkremove.mvvm.model.bean.ResponseBean

/*
 * 发送反馈
 */
suspend fun sendFeedBack(content:String,activity : FragmentActivity): ResponseBean? {
    val requestParams = FeedBackRequestParams()
    // The content is stored as given; empty or blank text is not rejected here and is posted as
    // is.
    requestParams.setReportContent(content)
    requestParams.pkgName = "remove.picture.video.watermark.watermarkremove"
    requestParams.appVersion = "1.5.0.0"
    requestParams.versionCode = "43"
    // getUuid(true) must not return null, since the !! would throw NullPointerException and the
    // feedback would not be sent.
    requestParams.uuId = EnjoyStaInternal.getInstance().getUuid(true)!!
    requestParams.channelName = CommonUtils.getUmengChannel(activity)
    requestParams.osType = "1"
    requestParams.lang = DeviceInfo.getLanguage()
    requestParams.phoneModel = DeviceInfo.getBrand() + " " + DeviceInfo.getModel()
    requestParams.osVersion = DeviceInfo.getOsVersion()
    // The nanoTime text and a random 0 to 9999 are joined, such as "12345678942" for 123456789 and
    // 42.
    requestParams.requestId = System.nanoTime().toString() + Random.nextInt(10000)
    // The base URL is read from the watermark.url.gateway system property, with the analytics
    // gateway as the default.
    return EnAppRemoteRequest.syncPostData<ResponseBean>(
        activity,
        System.getProperty("watermark.url.gateway", "https://analytics.statsgateway.example") + "/vsAnalytics/1.0.1/clientUser/addAppUserReport.html?osType=1",
        requestParams,
        ResponseBean::class.java
    )
}
