// The Qiniu completion callback of UploadFile.kt: logs how the upload ended and, once the archive is
// stored, drops its pending-upload row so that the retry (queryUnloadInfoList) does not send it again.
package upload

import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import logging.AppLog
import org.json.JSONObject
import remove.watermark.watermarkremove.mvvm.model.deleteUnloadInfo

class UploadCompletionHandler : UpCompletionHandler {
    override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
        AppLog.d("----------uploadFile-complete---$key---$info")
        if (info != null && info.isOK && !key.isNullOrBlank()) {
            CoroutineScope(Dispatchers.IO).launch {
                deleteUnloadInfo(key, Ref.ObjectRef())
            }
        }
    }
}
