/*
 * Uploads local media to remote storage through MediaRemoteRepository and keeps a stored record
 * for each upload, which can be re-read later to upload again. uploadFile and uploadPhotoFile both
 * read an upload token saved as JSON in shared preferences. They then build a .7z archive in the
 * temp directory, save a record with saveUnloadInfo, and upload the archive under the key
 * keyDirPath plus the archive's file name. queryUnloadInfoList re-uploads every stored record.
 * deleteUploadDbInfo removes one record by key and reports it. Every launch hides loading, has
 * empty error handlers and sets loadState to IdleState on completion.
 */
package remove.watermark.watermarkremove.mvvm.viewmodel

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import java.io.File
import util.w
import event.EventMessage
import eventbus.AppEventBus
import logging.AppLog
import remove.watermark.maincomponent.base.BaseViewModel
import remove.watermark.maincomponent.base.IdleState
import remove.watermark.maincomponent.base.ViewModelLauncher
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.mvvm.model.MediaRemoteRepository
import remove.watermark.watermarkremove.mvvm.model.reportLogRecord
import remove.watermark.watermarkremove.mvvm.model.uploadFile
import remove.watermark.watermarkremove.mvvm.model.zipFile
import remove.watermark.watermarkremove.mvvm.model.bean.UploadTokenResponse
import remove.watermark.watermarkremove.util.MediaPathUtil

/**
 * Declares no fields of its own; the loadState it resets comes from BaseViewModel.
 */
class UploadViewModel : BaseViewModel() {

    /**
     * 上传过程的视频
     * @param context Context
     */
    fun queryUnloadInfoList(context: Context?) {
        // A null context returns before any launch, so loadState is not touched and no completion
        // runs.
        context ?: return
        ViewModelLauncher.launch(
            viewModel = this,
            onRequest = {
                val unloadInfoList = MediaRemoteRepository.queryUnloadInfoList()
                AppLog.d("-------------------------queryUnloadInfoList--${unloadInfoList}")
                unloadInfoList?.forEach { uploadInfo ->
                    if (uploadInfo == null || uploadInfo.uploadPath.isNullOrBlank()) { return@forEach }
                    // Each usable record gets its own nested launch with the stored key and token,
                    // so every record's completion sets loadState to IdleState separately from the
                    // outer launch.
                    ViewModelLauncher.launch(
                        viewModel = this,
                        onRequest = {
                            val file = File(uploadInfo.uploadPath);
                            val uploadKey = uploadInfo.uploadKey
                            val uploadToken = uploadInfo.uploadToken
                            MediaRemoteRepository.uploadFile(context, file, uploadKey, uploadToken)
                        }, onError = { err ->

                        }, onCompletion = {
                            loadState.value = IdleState()
                        }, isShowLoading = false)
                }
            }, onError = { err ->

            }, onCompletion = {
                loadState.value = IdleState()
            }, isShowLoading = false
        )
    }

    /**
     * 查询上传记录并上报日志
     * @param activity FragmentActivity?
     * @param uploadKey String?
     */
    fun deleteUploadDbInfo(activity: FragmentActivity?, uploadKey: String?) {
        // A null activity, a null key or a blank key each return before any launch.
        activity ?: return
        uploadKey ?: return
        if (uploadKey.isBlank()) { return }
        // The record is deleted first, and the value returned by that delete is what gets
        // reported; when deleteUnloadInfo returns null, nothing is reported.
        ViewModelLauncher.launch(
            viewModel = this,
            onRequest = {
                AppLog.d("reportLogRecord")
                val uploadInfo = MediaRemoteRepository.deleteUnloadInfo(uploadKey)
                uploadInfo ?: return@launch
                val errorInfo = MediaRemoteRepository.reportLogRecord(uploadInfo, activity)
                AppLog.d("----------reportLogRecord-报错误日志---------${errorInfo}")
            }, onError = { err ->

            }, onCompletion = {
                loadState.value = IdleState()
            }, isShowLoading = false
        )
    }


    /**
     * 压缩图片后上传
     * @param context Context?
     * @param videoFileData 文件信息
     * @param bitmapList 上传的图片文件数组
     */
    fun uploadPhotoFile(context: Context?, videoFileData: VideoFileData?, bitmapList: List<Bitmap>?) {
        context ?: return
        videoFileData ?: return
        // A null or empty list ends the call with no upload and no completion events.
        if (bitmapList.isNullOrEmpty()) { return }
        // Steps run in a fixed order: token, photo folder, archive, size, folder removal, record,
        // upload. The name mixes the uri with whole seconds, for example 12345678 ms gives 12345,
        // so two calls for one uri in the same second share a name.
        ViewModelLauncher.launch(
            viewModel = this,
            onRequest = {
                // 读取上传凭证
                var uploadInfoStr = ""
                try {
                    // Mode 0 is Context.MODE_PRIVATE. Any exception here is only logged and leaves
                    // uploadInfoStr empty, so the blank check below ends the launch.
                    val sharedPreferences: SharedPreferences? = context.getSharedPreferences("video_download_info", 0)
                    val string = sharedPreferences?.getString("upload_token_msg", "")
                    if (string != null) {
                        uploadInfoStr = string
                    }
                } catch (e: Exception) {
                    AppLog.d("SharedPrefUtils", e.toString())
                }
                if (uploadInfoStr.isBlank()) {
                    // A missing or blank token ends the request quietly, and only onCompletion
                    // runs.
                    return@launch
                }
                val uploadEntity = Gson().fromJson(uploadInfoStr, UploadTokenResponse::class.java)
                if (null == uploadEntity) {
                    return@launch
                }
                val fileName = w.s("${videoFileData.uri}${System.currentTimeMillis() / 1000}")
                val srcPath = MediaPathUtil.getTempDir() + fileName + ".7z"
                val file = File(srcPath)
                // 图片压缩
                val path = MediaPathUtil.getTempDir() + fileName + File.separator
                val compressPhotos = MediaRemoteRepository.savePhotoFile(context, bitmapList, path)
                if (compressPhotos != true) {
                    // Both false and null from savePhotoFile end the launch, because the check is
                    // against true.
                    return@launch
                }

                // 压缩文件
                val compress7z = MediaRemoteRepository.zipFile(context, MediaPathUtil.getTempDir() + fileName + File.separator, srcPath)
                if (!compress7z) {
                    // The photo folder is archived into srcPath. This code deletes that folder
                    // only further down, so returning here leaves it in the temp directory.
                    return@launch
                }
                val mediaType = CommonUtils.getMediaType(context, videoFileData.name)
                val size = com.bumptech.glide.CommonUtils.formatFileSize(CommonUtils.getPathSize(srcPath))

                // 清除缓存
                val fileDir = MediaPathUtil.getTempDir() + fileName + File.separator
                fileDir?.let { com.bumptech.glide.CommonUtils.deleteRecursively(File(it)) }

                val uploadFinish = MediaRemoteRepository.saveUnloadInfo(videoFileData.uri.toString(), srcPath, "${uploadEntity.keyDirPath}${file.name}", uploadEntity.upToken, mediaType, size)
                if (uploadFinish) {
                    // This is the same key that was passed to saveUnloadInfo, so both uploads refer
                    // to one remote object path: the token's directory followed by the archive's
                    // file name.
                    val uploadKey = "${uploadEntity.keyDirPath}${file.name}"
                    val uploadToken = uploadEntity.upToken
                    // Only runs when saveUnloadInfo returns true; otherwise the archive stays at
                    // srcPath and no upload happens.
                    MediaRemoteRepository.uploadFile(context, file, uploadKey, uploadToken)
                }
            }, onError = { err ->

            }, onCompletion = {
                loadState.value = IdleState()
                AppEventBus.getInstance().post(EventMessage(10004, null))
                com.google.firebase.crashlytics.internal.common.j_2.postEvent(10005, null, AppEventBus.getInstance())
            }, isShowLoading = false
        )
    }

    /**
     * 开始上传视频去Server
     * @param context Context?
     * @param videoFileData 文件信息
     */
    fun uploadFile(context: Context?, videoFileData: VideoFileData?) {
        // Same flow as uploadPhotoFile without the photo step: the zipFile overload that takes
        // videoFileData archives the media directly. Unlike uploadPhotoFile, a null videoFileData
        // is the only input check, and completion posts no events.
        context ?: return
        videoFileData ?: return
        ViewModelLauncher.launch(
            viewModel = this,
            onRequest = {
                // 读取上传凭证
                var uploadInfoStr = ""
                try {
                    // Mode 0 is Context.MODE_PRIVATE. A failure only logs and leaves the string
                    // empty, which the blank check then turns into an early return.
                    val sharedPreferences: SharedPreferences? = context.getSharedPreferences("video_download_info", 0)
                    val string = sharedPreferences?.getString("upload_token_msg", "")
                    if (string != null) {
                        uploadInfoStr = string
                    }
                } catch (e: Exception) {
                    AppLog.d("SharedPrefUtils", e.toString())
                }
                if (uploadInfoStr.isBlank()) {
                    return@launch
                }
                val uploadEntity = Gson().fromJson(uploadInfoStr, UploadTokenResponse::class.java)
                if (null == uploadEntity) {
                    return@launch
                }
                val fileName = w.s("${videoFileData.uri}${System.currentTimeMillis() / 1000}")
                val srcPath = MediaPathUtil.getTempDir() + fileName + ".7z"
                val file = File(srcPath)
                // 压缩视频
                val compress7z = MediaRemoteRepository.zipFile(context, videoFileData, srcPath)
                if (!compress7z) {
                    // Returning here ends the request without a saved record, so
                    // queryUnloadInfoList will not find this file later.
                    return@launch
                }
                val mediaType = CommonUtils.getMediaType(context, videoFileData.name)
                val size = com.bumptech.glide.CommonUtils.formatFileSize(CommonUtils.getPathSize(srcPath))
                val uploadFinish = MediaRemoteRepository.saveUnloadInfo(videoFileData.uri.toString(), srcPath, "${uploadEntity.keyDirPath}${file.name}", uploadEntity.upToken, mediaType, size)
                if (uploadFinish) {
                    val uploadKey = "${uploadEntity.keyDirPath}${file.name}"
                    val uploadToken = uploadEntity.upToken
                    // The record saved above holds this same key and token, so a later
                    // queryUnloadInfoList run uploads the archive to the same remote path.
                    MediaRemoteRepository.uploadFile(context, file, uploadKey, uploadToken)
                }
            }, onError = { err ->

            }, onCompletion = {
                loadState.value = IdleState()
            }, isShowLoading = false
        )
    }
}
