/*
 * Starts the video watermark-removal steps and publishes the export result. dealVideo,
 * inpaintVideo and saveVideo check their inputs and pass a task block, an error block and a
 * completion block to launchTask. Each block receives this view model. exportVideo runs its work
 * inline: it takes the processed bytes from VideoInpaintSdk, writes them to a file and records
 * that file in the database. It reports progress through LiveDataManager.exportVideoResult, with
 * state 0 when it starts and state 1 when it ends, where code 0 means success and -1 means
 * failure.
 */
package remove.watermark.watermarkremove.mvvm.viewmodel

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import com.sysalor.object_remove.VideoMask
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import database.DbOperator
import database.TableDbOperate
import ext.launchTask
import inpaint.VideoInpaintSdk
import inpaint.saveVideoFile
import java.util.ArrayList
import livedata.LiveDataManager
import logger.Logger
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseApplication
import remove.watermark.maincomponent.base.BaseViewModel
import remove.watermark.watermarkremove.db.MediaSaveInfo
import remove.watermark.watermarkremove.db.MediaSaveInfoDbService
import remove.watermark.watermarkremove.mvvm.model.bean.DealVideoResultBean
import remove.watermark.watermarkremove.mvvm.model.bean.ExportVideoResultBean
import stats.StatisticsAgent
import task.DealVideoBlock
import task.DealVideoCompleteBlock
import task.DealVideoErrorBlock
import task.InpaintCompleteBlock
import task.InpaintErrorBlock
import task.InpaintVideoBlock
import task.SaveCompleteBlock
import task.SaveErrorBlock
import task.SaveVideoBlock
import util.NetworkUtils
import util.SavePath
import util.StorageUtils

open class VideoInpaintViewModel : BaseViewModel() {

    @JvmField
    val TAG = "VideoInpaintViewModel"
    fun dealVideo(
        context: Context?,
        videoFileInfo: VideoFileData?,
        videoMaskList: ArrayList<VideoMask>?,
        videoUrl: String?
    ) {
        // Only the first mask's image is checked here and in the size comparison below.
        if (context == null || videoMaskList.isNullOrEmpty() || videoFileInfo == null || videoMaskList.get(0).imgData == null) {
            Logger.d(TAG, "------dealVideo--videoMaskList----size=0-----")
            return
        }
        //当前是否有网络
        if (!NetworkUtils.isConnected(context)) {
            Toast.makeText(context, R.string.toast_no_network, Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
                show()
            }
            return
        }
        //剩余存储空间是否不足
        if (StorageUtils.getAvailableSpace() < 20) {
            Toast.makeText(context, R.string.toast_space_not_enough, Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0,  0)
                show()
            }
            return
        }
        // The mask must match the video frame exactly. A 1920x1080 video with a 1920x1080 mask
        // starts processing, while a 960x540 mask does not.
        if (videoMaskList[0].imgData!!.width > 0 && videoMaskList[0].imgData!!.height > 0 && videoFileInfo.width > 0 && videoFileInfo.height > 0
            && videoMaskList[0].imgData!!.width == videoFileInfo.width.toInt() && videoMaskList[0].imgData!!.height ==  videoFileInfo.height.toInt()
        ) {
            val error = DealVideoErrorBlock(this)
            val dealVideoBlock = DealVideoBlock(false, this, context, videoFileInfo, videoMaskList, null)
            val complete = DealVideoCompleteBlock(this)
            launchTask(dealVideoBlock, error, complete)
        } else {
            // A size mismatch only records a statistics event whose name adds the video width and
            // height, then the mask width and height. The caller gets no toast and no LiveData
            // update.
            StatisticsAgent.getInstance(BaseApplication.getInstance()).onEvent(
                "视频与遮罩图大小不一致_${videoFileInfo.width}_${videoFileInfo.height}" +
                        "_${videoMaskList[0].imgData!!.width}_${videoMaskList[0].imgData!!.height}",
                "视频与遮罩图大小不一致"
            )
        }
    }


    fun inpaintVideo(context: Context?, videoFileInfo: VideoFileData?) {
        // The videoFileInfo passed to the task therefore always has a non-null uri.
        if (context == null || videoFileInfo?.uri == null) {
            return
        }
        val error = InpaintErrorBlock(this)
        val inpaintVideoBlock = InpaintVideoBlock(false, this, context, videoFileInfo, null)
        val complete = InpaintCompleteBlock(this)
        launchTask(inpaintVideoBlock, error, complete)
    }

    fun exportVideo(context: Context?, videoFileInfo: VideoFileData?) {
        launchTask({
            Logger.d(TAG, "-------exportVideo-----export---导出视频开始--")
            var exportBean = ExportVideoResultBean().apply {
                this.state = 0
            }
            // Observers get state 0 before the SDK export runs, so they can show that the export
            // is in progress.
            LiveDataManager.exportVideoResult.value = exportBean

            //从sdk导出视频数据
            val videoData: ByteArray? = VideoInpaintSdk.export()
            DealVideoResultBean()

            if (videoData != null) {
                StatisticsAgent.getInstance(context).onEvent(
                    "视频sdk导出成功",
                    " 视频sdk导出成功"
                )
                StatisticsAgent.getInstance(BaseApplication.getInstance()).onEvent(
                    "视频处理export方法成功",
                    "视频处理export方法成功"
                )
                //保存视频文件
                val savePath = SavePath.getVideoSavePath(videoFileInfo?.name)
                val saveUri: String? = saveVideoFile(context, savePath, videoData)
                Logger.d(TAG, "-------dealVideo-----export---$saveUri--")
                // If the save fails, the method posts a finished failure and returns early. That
                // skips the database insert and the final post at the end of the lambda.
                if (saveUri == null) {
                    LiveDataManager.exportVideoResult.value = ExportVideoResultBean().apply {
                        this.code = -1
                        this.state = 1
                    }
                    return@launchTask
                }
                // 写入数据库
                val mediaSaveInfo = MediaSaveInfo().apply {
                    // The saved file's URI string is the stored key. The fileState and fileType
                    // values are fixed at 1 for every video export.
                    uriPath = saveUri.toString()
                    fileState = (1)
                    fileType = 1
                }

                val tableDbOperate: TableDbOperate<MediaSaveInfo> =
                    DbOperator(
                        MediaSaveInfoDbService::class.java
                    ).insert(mediaSaveInfo)
                Logger.d(TAG, "-------dealVideo-----export--dbResult-${tableDbOperate.result}--")
                exportBean = ExportVideoResultBean().apply {
                    this.state = 1
                    // The insert counts as successful for any result of 0 or more. Only then does
                    // the bean carry the saved path. Otherwise code -1 is posted even though the
                    // file was already written.
                    if (tableDbOperate.result >= 0) {
                        this.code = 0
                        this.saveFilePath = saveUri
                    } else {
                        this.code = -1
                    }
                }
            } else {
                StatisticsAgent.getInstance(BaseApplication.getInstance()).onEvent(
                    "视频处理export方法失败",
                    "视频处理export方法失败"
                )
                exportBean = ExportVideoResultBean().apply {
                    this.code = -1
                    this.state = 1
                }
            }
            // This final post covers both the database outcome and the case where the SDK returned
            // no data.
            LiveDataManager.exportVideoResult.value = exportBean
        })
    }


    fun saveVideo(context: Context?, videoFileInfo: VideoFileData?) {
        // The guard checks the context, but only this view model and videoFileInfo are handed to
        // the save block.
        if (context == null || videoFileInfo?.uri == null) {
            return
        }
        val error = SaveErrorBlock(this)
        val saveBlock = SaveVideoBlock(
            false,
            this,
            videoFileInfo,
            null
        )
        val complete = SaveCompleteBlock(this)
        launchTask(saveBlock, error, complete)
    }
}
