/*
 * Reports one uploaded file to the log record gateway: the upload key, file type and file size
 * from an UploadInfo go into ReportLogRequestParams together with app identity and device fields,
 * the params are written to AppLog, and the post result comes back as an untyped value or null.
 */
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
    requestParams.logType = 1
    // The upload key is passed through unchanged; nothing here checks it for null or empty.
    requestParams.zipUrlKey = uploadInfo.uploadKey
    // Type and size are joined by a comma, so fileType 3 and fileSize 2048 give "3,2048".
    requestParams.customParam = "${uploadInfo.fileType},${uploadInfo.fileSize}"
    requestParams.pkgName = "remove.picture.video.watermark.watermarkremove"
    requestParams.appVersion = "1.5.0.0"
    requestParams.versionName = "1.5.0.0"
    requestParams.versionCode = "43"
    // The !! throws NullPointerException if getUuid(true) returns null, before the log line or the
    // request.
    requestParams.uuId = EnjoyStaInternal.getInstance().getUuid(true)!!
    requestParams.channelName = CommonUtils.getUmengChannel(activity)
    requestParams.osType = "1"
    requestParams.lang = DeviceInfo.getLanguage()
    requestParams.phoneModel = DeviceInfo.getBrand() + " " + DeviceInfo.getModel()
    requestParams.osVersion = DeviceInfo.getOsVersion()
    // The id is the nanoTime text followed by a random value from 0 to 9999, such as "5007" for
    // 500 and 7.
    requestParams.requestId = System.nanoTime().toString() + Random.nextInt(10000)
    // The params are logged only after every field is set, so the log shows the final body as
    // rendered by ReportLogRequestParams.toString.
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
