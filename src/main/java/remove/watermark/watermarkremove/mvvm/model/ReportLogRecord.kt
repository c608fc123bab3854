package remove.watermark.watermarkremove.mvvm.model

import androidx.fragment.app.FragmentActivity
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal
import kotlin.random.Random
import device.DeviceInfo
import logging.AppLog
import remove.watermark.maincomponent.util.CommonUtils
import com.obsavel.libenjoynet.EnAppRemoteRequest
import remove.watermark.watermarkremove.db.UploadInfo
import remove.watermark.watermarkremove.mvvm.model.bean.ReportLogRequestParams

/*
 * 上报日志记录
 */
suspend fun reportLogRecord(uploadInfo: UploadInfo,activity : FragmentActivity): Any? {
    val requestParams = ReportLogRequestParams()
    requestParams.setLogType(1)
    requestParams.setZipUrlKey(uploadInfo.getUploadKey())
    // The custom param is "type,size" joined by a comma, e.g. "2,10485" for file type 2 and 10485
    // bytes.
    requestParams.setCustomParam("${uploadInfo.getFileType()},${uploadInfo.getFileSize()}")
    requestParams.setPkgName("remove.picture.video.watermark.watermarkremove")
    requestParams.setAppVersion("1.5.0.0")
    requestParams.setVersionName("1.5.0.0")
    requestParams.setVersionCode("43")
    // A null uuid throws a NullPointerException here, after the upload fields are set but before
    // anything is logged or sent.
    requestParams.setUuId(EnjoyStaInternal.getInstance().getUuid(true)!!)
    requestParams.setChannelName(CommonUtils.getUmengChannel(activity))
    requestParams.setOsType("1")
    requestParams.setLang( DeviceInfo.getLanguage())
    requestParams.setPhoneModel(DeviceInfo.getBrand() + " " + DeviceInfo.getModel())
    requestParams.setOsVersion(DeviceInfo.getOsVersion())
    requestParams.setRequestId(System.nanoTime().toString() + Random.nextInt(10000))
    // The whole request is logged, including the upload key and the device fields.
    AppLog.d("----------reportLogRecord-报错误日志-reportLogRequestParams--------$requestParams")
    // The response is parsed as Any, so callers get no typed result and should treat success as
    // a non-null result.
    return EnAppRemoteRequest.syncPostData<Any>(
        activity,
        System.getProperty("watermark.url.gateway", "https://analytics.statsgateway.example") + "/vsAnalytics/1.0.1/logRecordClient/reportLogRecord.html?osType=1",
        requestParams,
        Any::class.java
    )
}
