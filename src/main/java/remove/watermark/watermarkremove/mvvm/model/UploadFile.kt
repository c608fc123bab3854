/*
 * Starts a Qiniu upload of one file under uploadKey with the given token, but only while Wi-Fi is
 * connected. The outcome goes to UploadCompletionHandler, and result.element is returned
 * unchanged.
 */
package remove.watermark.watermarkremove.mvvm.model

import android.content.Context
import com.qiniu.android.storage.UpCancellationSignal
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadOptions
import java.io.File
import kotlin.jvm.internal.Ref
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.util.QiniuUploader
import upload.UploadCompletionHandler

/**
 * 上传文件
 */
suspend fun uploadFile(
    context: Context,
    uploadFile: File,
    uploadKey: String,
    uriToken: String,
    result: Ref.BooleanRef
): Boolean {
    if (CommonUtils.isWifiConnected(context)) {
        val uploader = QiniuUploader.getInstance()
        // This flag is cleared before each upload so that a cancel left over from an earlier
        // upload does not stop this one. The cancellation signal below polls this shared flag.
        uploader.cancelled = false
        val options = UploadOptions(
            null,
            null,
            false,
            UpProgressHandler { _, _ -> },
            UpCancellationSignal { uploader.cancelled }
        )
        uploader.uploadManager.put(
            uploadFile,
            uploadKey,
            uriToken,
            UploadCompletionHandler(context),
            options
        )
    }
    return result.element
}
