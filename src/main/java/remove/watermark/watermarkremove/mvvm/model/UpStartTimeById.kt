package remove.watermark.watermarkremove.mvvm.model

import androidx.fragment.app.FragmentActivity
import kotlin.random.Random
import device.DeviceInfo
import org.slf4j.helpers.c_2
import remove.watermark.maincomponent.util.CommonUtils
import com.obsavel.libenjoynet.EnAppRemoteRequest
import remove.watermark.watermarkremove.mvvm.model.bean.RequestParams
import remove.watermark.watermarkremove.mvvm.model.bean.StatusResponse

// 上报启动时间
suspend fun upStartTimeById(activity : FragmentActivity): StatusResponse? {
    // The body carries no start time itself, only the shared fields. The endpoint alone tells it
    // apart.
    val requestParams = RequestParams()
    requestParams.setPkgName("remove.picture.video.watermark.watermarkremove")
    requestParams.setAppVersion("1.5.0.0")
    requestParams.setVersionName("1.5.0.0")
    requestParams.setVersionCode("43")
    // The uuid comes from c_2.T(activity), which matches the other appsflyer endpoints so the
    // server sees one consistent id.
    requestParams.setUuId(c_2.T(activity))
    requestParams.setChannelName(CommonUtils.getUmengChannel(activity))
    requestParams.setOsType("1")
    requestParams.setLang( DeviceInfo.getLanguage())
    requestParams.setPhoneModel(DeviceInfo.getBrand() + " " + DeviceInfo.getModel())
    requestParams.setOsVersion(DeviceInfo.getOsVersion())
    // The request id is nanoTime text followed by a random 0..9999, e.g. "600" + "70" gives
    // "60070".
    requestParams.setRequestId(System.nanoTime().toString() + Random.nextInt(10000))
    return EnAppRemoteRequest.syncPostData<StatusResponse>(
        activity,
        System.getProperty("watermark.url.apps", "https://apis.mediatools.example") + "/zone/1.0.1/appsflyer/upStartTimeById.htm?osType=1",
        requestParams,
        StatusResponse::class.java
    )
}
