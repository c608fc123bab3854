/*
 * Backs a photo watermark-removal editor: it loads the picture, tracks whether the doodle view
 * holds any marks, sends the picture and its mask to an inpainting call, and saves results. Each
 * background job runs through ViewModelLauncher.safeLaunchWithHandlers. Each job shows loading on
 * stateLiveData at its start, hides loading on error, and always ends with IdleState in the
 * finally handler. Results reach the screen only through the four LiveData fields. dealImage can
 * chain straight into the save path, so a removal and its export share one launch.
 */
package remove.watermark.watermarkremove.mvvm.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import cn.hzw.doodle.DoodleView
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import com.obsavel.libenjoydb.EnStoreDbImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseApplication
import remove.watermark.maincomponent.base.BaseViewModel
import remove.watermark.maincomponent.base.IdleState
import remove.watermark.maincomponent.base.ViewModelLauncher
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.maincomponent.util.FileCopyUtil
import remove.watermark.watermarkremove.db.MediaSaveInfo
import remove.watermark.watermarkremove.db.MediaSaveInfoDbService
import remove.watermark.watermarkremove.mvvm.model.MediaRemoteRepository
import remove.watermark.watermarkremove.mvvm.model.bean.ImageResult
import remove.watermark.watermarkremove.mvvm.model.bean.PhotoDealBean
import logging.AppLog
import app.dispatch.Analytics

class EditPhotoViewModel : BaseViewModel() {
    val bitmapLiveData = MutableLiveData<Bitmap?>()
    val hasItemsLiveData = MutableLiveData<Boolean>()
    val dealResult = MutableLiveData<PhotoDealBean?>()
    /**
     * Set only by saveImageToSdcardAsync, from the IO dispatcher, and only when the database
     * insert reports code 0; a failed insert leaves it unchanged.
     */
    val savedPath = MutableLiveData<String?>()

    fun getImageBitmap(context: Context?, data: VideoFileData?) {
        // A missing context, file data or uri ends the call silently, with no loading state shown.
        if (context == null || data == null || data.uri == null) return
        ViewModelLauncher.safeLaunchWithHandlers(this, block = {
            showLoading(stateLiveData)
            val bitmap = MediaRemoteRepository.getImageBitmap(context, data.uri)
            // Fill in missing dimensions from the file itself
            if (data.width == 0L || data.height == 0L) {
                val metadata = FileCopyUtil.getVideoMetadata(
                    data.uri.toString(), true
                )
                // The first two metadata entries are taken as width then height; with fewer than
                // two entries the zero dimensions stay as they were. Casting through Number
                // accepts any numeric type, but a non-numeric entry throws inside the block.
                if (metadata.size >= 2) {
                    data.width = (metadata[0] as Number).toLong()
                    data.height = (metadata[1] as Number).toLong()
                }
            }
            bitmapLiveData.value = bitmap
        }, onError = {
            hideLoading(stateLiveData)
        }, onFinally = {
            stateLiveData.value = IdleState()
        })
    }

    /**
     * A null view counts as having no marks.
     */
    fun hasDoodleItems(doodleView: DoodleView?): Boolean {
        return doodleView != null && doodleView.itemCount > 0
    }

    fun dealImage(
        context: Context?,
        data: VideoFileData?,
        doodleView: DoodleView?,
        isSave: Boolean,
        takeRemoval: () -> Boolean
    ) {
        // The guards run in order: null input, then network, then free storage. Each refusal shows
        // a centred toast and returns before takeRemoval is asked.
        if (context == null || data == null) return
        if (!CommonUtils.isNetworkConnected(context)) {
            val toast =
                Toast.makeText(context, R.string.toast_no_network, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            return
        }
        // Anything under 20 on getAvailableStorageMb blocks the run; for example, 19 refuses and
        // 20 proceeds.
        if (CommonUtils.getAvailableStorageMb() < 20) {
            val toast =
                Toast.makeText(context, R.string.toast_space_not_enough, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            return
        }
        // The day's free removal is taken only for a removal that the guards let run.
        if (!takeRemoval()) return
        // A null deal bean or a missing bitmap returns from the block early. In that case
        // dealResult is never set, and only the finally handler's IdleState reaches observers.
        ViewModelLauncher.safeLaunchWithHandlers(this, block = {
            showLoading(stateLiveData)
            val dealBean = MediaRemoteRepository.getPhotoDealBean(context, data, doodleView)
            if (dealBean == null) return@safeLaunchWithHandlers
            val currentBitmap: Bitmap? = dealBean.getCurrentBitmap()
            val maskBitmap: Bitmap? = dealBean.getMaskBitmap()
            if (currentBitmap == null || maskBitmap == null) return@safeLaunchWithHandlers
            // The mask has to be non-empty and exactly as large as the image
            if (currentBitmap.width > 0 && currentBitmap.height > 0 &&
                maskBitmap.width > 0 && maskBitmap.height > 0 &&
                currentBitmap.width == maskBitmap.width &&
                currentBitmap.height == maskBitmap.height
            ) {
                AppLog.d("------------dealImage-------start-------")
                Analytics.getContextInstance(context)
                Analytics.logAnalyticsEvent(
                    "图片正式开始移除",
                    " 图片正式开始移除"
                )
                val result = MediaRemoteRepository.inpaintImage(currentBitmap, maskBitmap)
                val imageResult: ImageResult? = result
                // Only a non-null result with code 0 counts as success. Otherwise the code goes
                // into the event name. Code 3 logs the suffix _3, and a null result logs _null,
                // because code.toString() on a null Int? yields "null".
                if (imageResult != null && imageResult.getCode() == 0) {
                    Analytics.getContextInstance(context)
                    Analytics.logAnalyticsEvent(
                        "图片sdk移除成功",
                        " 图片sdk移除成功"
                    )
                    AppLog.d("------------dealImage-------end-------")
                    // saveImageToSdcardAsync suspends until the IO save finishes. When isSave is
                    // true, dealResult is therefore published only after the export and database
                    // insert have completed.
                    if (isSave) {
                        saveImageToSdcardAsync(context, data, imageResult.getResult())
                    }
                    dealBean.setResultBitmap(imageResult.getResult())
                    dealResult.value = dealBean
                } else {
                    Analytics.getContextInstance(BaseApplication.getContext())
                    val code: Int? = imageResult?.getCode()
                    Analytics.logAnalyticsEvent(
                        "图片sdk处理失败_$code", code.toString()
                    )
                }
            } else {
                Analytics.getContextInstance(BaseApplication.getContext())
                // The four sizes go into the event name. A 1080×1920 image with a 540×960 mask
                // logs the suffix _1080_1920_540_960.
                val currentWidth: Int = currentBitmap.width
                val currentHeight: Int = currentBitmap.height
                val maskWidth: Int = maskBitmap.width
                val maskHeight: Int = maskBitmap.height
                Analytics.logAnalyticsEvent(
                    "图片与遮罩图大小不一致_${currentWidth}_${currentHeight}_${maskWidth}_$maskHeight",
                    "图片与遮罩图大小不一致"
                )
            }
        }, onError = {
            hideLoading(stateLiveData)
        }, onFinally = {
            stateLiveData.value = IdleState()
        })
    }

    /**
     * The data argument may be null; it is passed to the save path unchanged. Only a missing
     * context or bitmap aborts.
     */
    fun saveImageToSdcard(context: Context?, bitmap: Bitmap?, data: VideoFileData?) {
        if (context == null || bitmap == null) return
        ViewModelLauncher.safeLaunchWithHandlers(this, block = {
            showLoading(stateLiveData)
            saveImageToSdcardAsync(context, data, bitmap)
        }, onError = {
            hideLoading(stateLiveData)
        }, onFinally = {
            stateLiveData.value = IdleState()
        })
    }

    fun refreshHasItems(doodleView: DoodleView?) {
        hasItemsLiveData.value = hasDoodleItems(doodleView)
    }

    /** After a stroke (saveState) or an undo or redo (updateDoodle): whether there are marks. */
    fun saveState(doodleView: DoodleView?) = refreshHasItems(doodleView)

    fun updateDoodle(doodleView: DoodleView?) = refreshHasItems(doodleView)

    /**
     * Runs wholly on Dispatchers.IO. It logs the export start, writes the bitmap through the
     * repository, scans the returned uri, and records it as a MediaSaveInfo row. It reports
     * success only when insertIfNotExists returns code 0.
     */
    private suspend fun saveImageToSdcardAsync(
        context: Context?,
        data: VideoFileData?,
        bitmap: Bitmap?
    ) {
        withContext(Dispatchers.IO) {
            Analytics.getContextInstance(context)
            Analytics.logAnalyticsEvent(
                "edit_photo_export_start",
                " 图片编辑开始导出"
            )
            EnjoyStaInternal.getInstance().eventReportNormal("图片编辑开始导出")
            val savedPathUri = MediaRemoteRepository.saveVideoToSdcard1(context, data, bitmap)
            FileCopyUtil.scanFile(savedPathUri)
            // fileState 1 and fileType 2 are stored as given; the later insert keys on this
            // record.
            val mediaSaveInfo = MediaSaveInfo().apply {
                uriPath = savedPathUri.toString()
                fileState = 1
                fileType = 2
            }
            val insertResult = EnStoreDbImpl().apply {
                this.apiClass = MediaSaveInfoDbService::class.java
            }.insertIfNotExists(mediaSaveInfo)
            if (insertResult.code == 0) {
                // postValue is needed here because this runs on an IO thread, and LiveData's
                // setValue throws off the main thread.
                savedPath.postValue(savedPathUri)
                Analytics.getContextInstance(context)
                Analytics.logAnalyticsEvent(
                    "edit_photo_export_success",
                    " 图片编辑导出成功"
                )
                EnjoyStaInternal.getInstance().eventReportNormal("图片编辑导出成功")
            }
        }
    }
}
