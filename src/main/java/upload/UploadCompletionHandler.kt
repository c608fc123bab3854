// The Qiniu completion callback of UploadFile.kt: logs how the upload ended and, once the archive is
// stored, hands its key to UploadViewModel.deleteUploadDbInfo, which drops the pending-upload row (so
// that the retry, queryUnloadInfoList, does not send it again) and reports it (reportLogRecord).
package upload

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import logging.AppLog
import org.json.JSONObject
import remove.watermark.watermarkremove.mvvm.viewmodel.UploadViewModel

class UploadCompletionHandler(private val context: Context) : UpCompletionHandler {
    override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
        AppLog.d("----------uploadFile-complete---$key---$info")
        // Only a successful upload reported to an activity drops the row. A failed upload keeps
        // its row, so the retry sends it again.
        if (info != null && info.isOK && context is FragmentActivity) {
            // The activity-scoped provider returns the UploadViewModel the activity already holds.
            ViewModelProvider(context)[UploadViewModel::class.java].deleteUploadDbInfo(context, key)
        }
    }
}
