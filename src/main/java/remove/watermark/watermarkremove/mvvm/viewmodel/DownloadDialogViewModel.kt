/*
 * Runs three actions behind a download dialog: deleting a saved media record, renaming it, and
 * showing the size of a remote file. Each method starts a coroutine with the base launch helper
 * and does its file, MediaStore or network work inside withContext(Dispatchers.IO). It then
 * switches to Dispatchers.Main to touch views, show a toast and close the dialog. Delete and
 * rename change the MediaSaveInfoDbService row only after the storage step reports success. Delete
 * posts event 10012 through j_2 on AppEventBus in both outcomes, while rename posts it only after
 * a successful database update.
 */
package remove.watermark.watermarkremove.mvvm.viewmodel

import android.app.Dialog
import android.content.Context
import android.content.ContentValues
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.dialog.DialogUtils
import com.google.firebase.crashlytics.internal.common.j_2
import com.obsavel.libenjoydb.EnStoreDbImpl
import com.obsavel.libenjoydb.DbResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLog
import eventbus.AppEventBus
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseApplication
import remove.watermark.maincomponent.base.BaseViewModel
import remove.watermark.maincomponent.base.launch
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.maincomponent.util.FileCopyUtil
import remove.watermark.watermarkremove.db.MediaSaveInfoDbService
import remove.watermark.watermarkremove.mvvm.model.bean.RecordBean
import java.io.File
import java.net.URL
import java.net.URLConnection

/**
 * Holds no state of its own; every method takes the views, context and dialog it works on as
 * arguments.
 */
class DownloadDialogViewModel : BaseViewModel() {
    /**
     * Removes the media file behind recordBean and, only when that succeeds, its database row;
     * context and dialog are used only on the main thread for the toast and the dismissal.
     */
    fun deleteFile(context: Context?, recordBean: RecordBean, dialog: Dialog?) {
        launch {
            // result stays false on an empty path, a null Uri, a zero delete count or any
            // exception, so a failure never reaches the database step.
            val result = withContext(Dispatchers.IO) {
                var result = false
                val filePath = recordBean.videoFileData.filePathSaveInDb
                try {
                    val delete = if (!TextUtils.isEmpty(filePath)) {
                        // Paths that are content Uris, and every path on Android 10 (Q) and later,
                        // are deleted through the ContentResolver; older plain file paths are
                        // deleted directly.
                        if (filePath.startsWith("content") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            val uri = FileCopyUtil.getUriForPath(BaseApplication.appContext, filePath)
                            if (uri != null) {
                                val path = uri.toString()
                                var delete = 0
                                // An exception from parsing or deleting is logged and leaves
                                // delete at 0, which maps to false.
                                try {
                                    val parseUri = FileCopyUtil.parseUri(path)
                                    val contentResolver = BaseApplication.appContext.contentResolver
                                    if (parseUri != null && contentResolver != null) {
                                        delete = contentResolver.delete(parseUri, null, null)
                                    }
                                } catch (e: Exception) {
                                    AppLog.d("j", e.toString())
                                }
                                // ContentResolver.delete returns the number of rows removed, so 1
                                // means the media entry was deleted and 0 means nothing matched.
                                delete > 0
                            } else {
                                false
                            }
                        } else {
                            val file = File(filePath)
                            // Short-circuit order means a missing path or a directory returns
                            // false without attempting the delete.
                            file.exists() && file.isFile && file.delete()
                        }
                    } else {
                        false
                    }
                    result = delete
                } catch (ignored: Exception) {

                }
                result
            }
            withContext(Dispatchers.Main) {
                // On success the stored mediaSaveInfo row is deleted too; a non-zero DbResult code
                // is only logged, and the success toast is still shown.
                if (result) {
                    var dbService = EnStoreDbImpl()
                    dbService.apiClass = MediaSaveInfoDbService::class.java
                    val dbr: DbResult = dbService.delete(recordBean.mediaSaveInfo)
                    if (dbr.code == 0) {
                        AppLog.i("删除成功：" + recordBean.mediaSaveInfo.uriPath)
                    } else {
                        AppLog.i("删除失败：$dbr")
                    }
                    j_2.postEvent(10012, null, AppEventBus.getInstance())
                    Toast.makeText(context, R.string.str_del_success, Toast.LENGTH_SHORT).show()
                    DialogUtils.dismissDialogFromContext(context, dialog)
                } else {
                    // The failure branch posts the same event and also dismisses the dialog, so
                    // the dialog closes whatever the outcome.
                    j_2.postEvent(10012, null, AppEventBus.getInstance())
                    Toast.makeText(context, R.string.str_del_fail, Toast.LENGTH_SHORT).show()
                    DialogUtils.dismissDialogFromContext(context, dialog)
                }
            }
        }
    }

    /**
     * Renames the media file behind recordBean to newName while keeping its current extension,
     * then stores the resulting Uri string in mediaSaveInfo; oldName is not read.
     */
    fun renameFile(
        context: Context?,
        recordBean: RecordBean,
        oldName: String?,
        newName: String?,
        dialog: Dialog?
    ) {
        launch {
            // realNewFilePath stays null unless a MediaStore update reports at least one changed
            // row.
            val realNewFilePath = withContext(Dispatchers.IO) {
                var realNewFilePath: String? = null
                val videoFileData = recordBean.videoFileData
                if (videoFileData != null && !TextUtils.isEmpty(newName)) {
                    val nameExt = CommonUtils.splitNameAndExtension(videoFileData.name)
                    if (videoFileData.uri != null) {
                        // Keeps the old extension: if nameExt[1] is mp4 and newName is holiday,
                        // newFileName becomes holiday.mp4; with an empty extension it is just
                        // holiday.
                        val newFileName = if (TextUtils.isEmpty(nameExt[1]))
                            TextUtils.concat(newName).toString()
                        else
                            TextUtils.concat(newName, ".", nameExt[1]).toString()
                        var update = 0
                        if (videoFileData.uri != null
                            && !videoFileData.name.isNullOrBlank()
                            && !newFileName.isNullOrBlank()
                        ) {
                            AppLog.d("j", videoFileData.toString())
                            val context1 = BaseApplication.appContext
                            val contentResolver = context1.contentResolver
                            val values = ContentValues()
                            // On Android 10 and later the row is first marked pending, then a
                            // second update clears the flag and writes the new name and MIME type;
                            // only the second update's count decides success.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // 设置成编辑模式
                                values.put(MediaStore.MediaColumns.IS_PENDING, 1)
                                contentResolver?.update(videoFileData.uri, values, null, null)
                                // values is reused, so it is emptied before the rename columns are
                                // added.
                                values.clear()
                                val mimType = CommonUtils.getMimeType(newFileName)
                                // 设置成非编辑模式
                                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                                values.put(MediaStore.MediaColumns.TITLE, newFileName)
                                values.put(MediaStore.MediaColumns.DISPLAY_NAME, newFileName)
                                if (!mimType.isNullOrBlank()) {
                                    values.put(MediaStore.Files.FileColumns.MIME_TYPE, mimType)
                                }
                                update = contentResolver?.update(videoFileData.uri, values, null, null) ?: 0
                            } else if (!videoFileData.path.isNullOrBlank()) {
                                AppLog.v("j", "-----saveFile-11880-newPath-:---------------------")
                                val mimeType: String? = CommonUtils.getMimeType(newFileName)
                                values.put(MediaStore.MediaColumns.TITLE, newFileName)
                                values.put(MediaStore.MediaColumns.DISPLAY_NAME, newFileName)
                                if (!mimeType.isNullOrBlank()) {
                                    values.put(MediaStore.Files.FileColumns.MIME_TYPE, mimeType)
                                }
                                // For example, parent /storage/emulated/0/Movies and newFileName
                                // holiday.mp4 give newPath /storage/emulated/0/Movies/holiday.mp4.
                                val oldParent = File(videoFileData.path).parent
                                //旧文件的父级目录+新文件的名称
                                val newPath = "${oldParent}${File.separator}$newFileName"
                                AppLog.v("j", "-----saveFile-11889-newPath-:$newPath---------------------")
                                values.put(MediaStore.MediaColumns.DATA, newPath)
                                update = contentResolver?.update(videoFileData.uri, values, null, null) ?: 0
                                //同步修改真实文件路径
                                val oldFilePath = videoFileData.path
                                val oldFile = File(oldFilePath)
                                val newFile = File(newPath)
                                if (oldFile.exists()) {
                                    if (!newFile.parentFile.exists()) {
                                        newFile.parentFile.mkdirs()
                                    }
                                    // The return value of renameTo is not checked, so success is
                                    // judged only by the MediaStore update count.
                                    oldFile.renameTo(newFile)
                                }
                            }
                        }
                        AppLog.d("j", "renameMediaName------------$update-------newFileName--:$newFileName")
                        if (update > 0) {
                            FileCopyUtil.scanVideoFile(videoFileData)
                            // The value stored is the same content Uri as before, since the update
                            // changes columns of that row rather than its Uri; being non-empty is
                            // what signals success to the main-thread step.
                            realNewFilePath = videoFileData.uri.toString()
                        }
                    }
                }
                realNewFilePath
            }
            withContext(Dispatchers.Main) {
                // An empty result means the IO step failed, so the database is left untouched.
                if (TextUtils.isEmpty(realNewFilePath)) {
                    Toast.makeText(context, R.string.str_rename_fail, Toast.LENGTH_SHORT).show()
                       DialogUtils.dismissDialogFromContext(context, dialog)
                } else {
                    // mediaSaveInfo is changed in memory before the database update, so it keeps
                    // the new value even if that update fails.
                    recordBean.mediaSaveInfo.uriPath = realNewFilePath
                    val dbService = EnStoreDbImpl()
                    dbService.apiClass = MediaSaveInfoDbService::class.java
                    val dbResult: DbResult = dbService.update(recordBean.mediaSaveInfo)
                    if (dbResult.code == 0) {
                        AppLog.i("更新成功：" + recordBean.mediaSaveInfo.uriPath)
                        // Unlike deleteFile, the event is posted and the file rescanned only when
                        // the database update succeeds.
                        j_2.postEvent(10012, null, AppEventBus.getInstance())
                        FileCopyUtil.scanVideoFile(recordBean.videoFileData)
                        Toast.makeText(context, R.string.str_rename_success, Toast.LENGTH_SHORT).show()
                    } else {
                        AppLog.i("更新失败：$dbResult")
                        Toast.makeText(context, R.string.str_rename_fail, Toast.LENGTH_SHORT).show()
                    }
                    // The dialog is dismissed on both database outcomes.
                    DialogUtils.dismissDialogFromContext(context, dialog)
                }
            }
        }

    }

    /**
     * Shows the progress bar while reading the Content-Length of urlString on the IO dispatcher,
     * then hides it and shows the size text; null views are skipped.
     */
    fun getDownloadFileLength(progressBar: ProgressBar?, textView: TextView?, urlString: String) {
        launch {
            // show loading
            progressBar?.visibility = View.VISIBLE
            textView?.visibility = View.GONE
            // size stays empty for an empty urlString, so the text view is then set to empty text.
            var size = ""
            withContext(Dispatchers.IO) {
                if (!TextUtils.isEmpty(urlString)) {
                    val url = URL(urlString)
                    // Only the connection's reported length is used here; this method reads no
                    // response body.
                    val conn = url.openConnection() as URLConnection
                    val length = conn.contentLength
                    // Bytes become mebibytes shown with two decimals: 5242880 bytes gives 5.0 and
                    // the text 5.00M.
                    val mb = length / 1024f / 1024f
                    size = String.format("%.2f", mb) + "M"
                }
            }
            withContext(Dispatchers.Main) {
                // set length text
                progressBar?.visibility = View.GONE
                textView?.visibility = View.VISIBLE
                textView?.text = size
            }
        }
    }
}
