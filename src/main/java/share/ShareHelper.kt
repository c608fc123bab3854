/*
 * Builds an ACTION_SEND intent that carries a content URI with read permission granted, and opens
 * the system chooser for it. The path and file variants first turn the location into a URI through
 * FileCopyUtil, and they stop silently when no URI comes back.
 */
package share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.maincomponent.util.FileCopyUtil

/** Shares a saved file with other apps through the system chooser. */
object ShareHelper {
    fun shareUri(context: Context?, uri: Uri, mimeType: String) {
        if (context == null) return
        val send = Intent(Intent.ACTION_SEND)
            .setType(mimeType)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(send, null)
        // Starting an activity from a context that is not an Activity needs NEW_TASK; an Activity
        // starts the chooser in its own task.
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }

    fun sharePath(context: Context?, path: String?) {
        val uri = FileCopyUtil.getUriForPath(context, path) ?: return
        shareUri(context, uri, CommonUtils.getMimeType(path).ifEmpty { "*/*" })
    }

    fun shareFile(context: Context?, file: File, mimeType: String) {
        val uri = FileCopyUtil.getUriForPath(context, file.absolutePath) ?: return
        shareUri(context, uri, mimeType)
    }
}
