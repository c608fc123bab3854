/*
 * Runs one video watermark-removal job and reports it through a single result bean posted to
 * ResultHolder.resultLiveData. dealVideo first checks its inputs, the network, free storage and
 * the first mask's size on the calling thread. It then starts a coroutine that merges all mask
 * layers into one black-and-white PNG, uploads it, and sends the video path with a JSON mask
 * config to MediaRemoteRepository.inpaintVideo. On success the output is exported, recorded in the
 * MediaSaveInfo store and progress is filled up. A separate ticker coroutine raises progress the
 * whole time and stops once the bean's state turns 2.
 */
package remove.watermark.watermarkremove.mvvm.viewmodel

import app.dispatch.Analytics
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.widget.Toast
import logging.AppLog
import com.sysalor.aiservice.api.AiFunAction
import com.sysalor.aiservice.api.ErrorCode
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bucket.Bucket
import com.google.firebase.crashlytics.internal.common.j_2
import com.google.gson.Gson
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import com.obsavel.libenjoydb.EnStoreDbImpl
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.delay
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
import remove.watermark.watermarkremove.mvvm.model.bean.VideoDealResultBean
import remove.watermark.watermarkremove.mvvm.model.bean.VideoMask
import remove.watermark.watermarkremove.util.ResultHolder

/**
 * Holds no per-job fields, so overlapping dealVideo calls each build their own bean but all post
 * to the same shared ResultHolder.resultLiveData.
 */
class MediaDealViewModel : BaseViewModel() {

    /**
     * Used only as the log tag for the size-mismatch error and the final result logs.
     */
    private val tag = "MediaDealViewModel"

    /**
     * 去水印
     */
    fun dealVideo(
        context: Context?,
        videoFileData: VideoFileData?,
        videoMasks: ArrayList<VideoMask>?,
        dealId: String?
    ) {
        AppLog.d("dddd------dealVideo--start-----")
        // This bean is shared by the whole run and posted many times. Every early return posts it
        // with state 2 and code -1, and ends the run as the launch's last block does (IdleState),
        // so that observers always get a terminal result.
        val videoDealResultBean = VideoDealResultBean()
        videoDealResultBean.state = 2
        videoDealResultBean.code = -1
        videoDealResultBean.videoFileData = videoFileData
        // Only the first mask's bitmap is required here. Later masks may still have no bitmap and
        // are skipped during merging.
        if (context == null
            || videoMasks.isNullOrEmpty()
            || videoFileData == null
            || videoMasks[0].imgData == null
        ) {
            AppLog.d("dddd------dealVideo--videoMaskList----size=0-----")
            ResultHolder.resultLiveData.postValue(videoDealResultBean)
            viewModelState.value = IdleState()
            return
        }

        if (!CommonUtils.isNetworkConnected(
                context
            )
        ) {
            val toast = Toast.makeText(
                context,
                R.string.toast_no_network, Toast.LENGTH_SHORT
            )
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            ResultHolder.resultLiveData.postValue(videoDealResultBean)
            viewModelState.value = IdleState()
            return
        }
        // Any value below 20 ends the job before any work starts, with the space-not-enough toast.
        val availableBitmapByteCount = CommonUtils.getAvailableStorageMb()
        val dealCount = 20L
        if (availableBitmapByteCount < dealCount) {
            val toast = Toast.makeText(context, R.string.toast_space_not_enough, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            ResultHolder.resultLiveData.postValue(videoDealResultBean)
            viewModelState.value = IdleState()
            return
        }
        // The first mask must match the video exactly in pixels, because the server applies it to
        // the frames unscaled. For example, a 1920x1080 video with a 1920x1080 mask passes, while
        // the same video with a 1080x1920 mask fails. The failure logs an analytics event whose
        // name carries both sizes.
        if (videoMasks[0].imgData!!.width <= 0
            || videoMasks[0].imgData!!.height <= 0
            || videoFileData.width <= 0
            || videoFileData.height <= 0
            || videoMasks[0].imgData!!.width != videoFileData.width.toInt()
            || videoMasks[0].imgData!!.height != videoFileData.height.toInt()
        ) {
            Analytics.getInstance(BaseApplication.Companion.getApplicationContext())
                .logEvent(
                    "视频与遮罩图大小不一致" + "_" + videoFileData.width + "_" + videoFileData.height + "_" + videoMasks[0].imgData!!.width + "_" + videoMasks[0].imgData!!.height,
                    "视频与遮罩图大小不一致"
                )
            ResultHolder.resultLiveData.postValue(videoDealResultBean)
            viewModelState.value = IdleState()
            return
        }
        val isShowLoading = false
        ViewModelLauncher.launch(this, {
            if (isShowLoading) j_2.showLoading(
                viewModelState
            )
            // State 1 marks the job as running. The ticker below and the later state-2 writes both
            // depend on this field.
            videoDealResultBean.state = 1
            AppLog.d("dddd------dealVideo--updateProgress-------start")

            ViewModelLauncher.launchSimple(this@MediaDealViewModel, {
                withContext(Dispatchers.IO) {
                    // This ticker runs in its own launch, so it keeps advancing while the merge,
                    // upload and inpaint steps run. It climbs every 750 ms below 90 and every 20 s
                    // from 90 on, and stops at 99, so 100 is never reached here. It also stops once the
                    // run has ended (state 2).
                    for (i in videoDealResultBean.progress until 99) {
                        val millis = if (i < 90) 750L else 20000L
                        delay(millis)
                        if (videoDealResultBean.state == 2) break
                        videoDealResultBean.progress = i + 1
                        ResultHolder.resultLiveData.postValue(videoDealResultBean)
                    }
                }
            })

            AppLog.d("dddd------dealVideo--convertTransparentToBlackAndWhite--start:" + videoMasks.size + "-----")

            // Despite its name, this holds the merged mask Bitmap, not bytes. It is null only when
            // the list is empty or the first bitmap is missing.
            val allBytes = withContext(Dispatchers.IO) {
                if (videoMasks.isEmpty() || videoMasks[0].imgData == null) {
                    return@withContext null
                }

                // 1. 初始化：先创建一张全黑的底图 (0xFF000000)
                val width = videoMasks[0].imgData!!.width
                val height = videoMasks[0].imgData!!.height
                // Every pixel starts as opaque black, meaning untouched. White is added later as
                // the union of all layers.
                val blackBitmap = IntArray(width * height) { -0x1000000 } // -16777216 的 16进制是 ff000000

                // 2. 遍历所有图层，只要有任何一张图不是黑色的，就画上去变成白色（保留）
                for (mask in videoMasks) {
                    // 如果图片尺寸和第一张遮罩图不符，直接跳过，防止崩溃
                    val imgData = mask.imgData ?: continue
                    // The merged mask always has the first layer's size, so a layer of a different
                    // size is dropped instead of being cropped or scaled.
                    if (imgData.width != width || imgData.height != height) {
                        AppLog.e(tag, "imgData size mismatch: ${imgData.width}x${imgData.height} vs ${width}x${height}")
                        continue
                    }

                    val tempBitmap = IntArray(width * height)
                    imgData.getPixels(tempBitmap, 0, width, 0, 0, width, height)

                    for (i in tempBitmap.indices) {
                        val pixelColor = tempBitmap[i]

                        // 如果这个像素是完全不透明的黑色或透明(0)，直接忽略（因为底图已经是黑色了）
                        // 如果是其它颜色，说明原本在遮罩板上画了东西，把底图该位置涂白（保留）
                        if (pixelColor != -0x1000000 && pixelColor != 0) {
                            blackBitmap[i] = -1 // -1 的 16进制是 ffffffff (纯白不透明)
                        }
                    }
                }

                // 3. 把算好的像素颜色直接转成 Bitmap 图片对象
                val finalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                finalBitmap.setPixels(blackBitmap, 0, width, 0, 0, width, height)

                finalBitmap
            }

            // The toast still says there is not enough space, and the code stays -1. Returning
            // here leaves the final launch block to reset the view state.
            if (allBytes == null) {
                val toast = Toast.makeText(context, R.string.toast_space_not_enough, Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                j_2.markFailed(viewModelState)
                videoDealResultBean.state = 2
                ResultHolder.resultLiveData.postValue(videoDealResultBean)
                return@launch
            } else {
                AppLog.d("dddd------dealVideo--convertTransparentToBlackAndWhite---end:-----")
            }
            // Writes the mask as a lossless PNG under filesDir/temp/, using a timestamp in the
            // file name. Any exception while writing yields an empty string, and that path is
            // passed to the upload unchanged.
            val imagePath = withContext(Dispatchers.IO) {
                val dir = File(
                    context.filesDir.absolutePath
                            + File.separator + "temp/"
                )
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val picPath = dir.absolutePath + File.separator +
                        System.currentTimeMillis() + "_" + "mask.png"

                try {
                    val file = File(picPath)
                    val parentFile = file.parentFile
                    parentFile?.mkdirs()
                    val buffer = BufferedOutputStream(FileOutputStream(file))
                    allBytes.compress(Bitmap.CompressFormat.PNG, 100, buffer)
                    buffer.flush()
                    buffer.close()
                } catch (ignored: Throwable) {
                    return@withContext ""
                }

                return@withContext picPath
            }
            AppLog.d("dddd------dealVideo--saveBitmap---end:-----")
            // The analytics event names passed here are the ones the upload and job tracking
            // report under, grouped by the video-removal function tag.
            val masks = withContext(Dispatchers.IO) {
                return@withContext Bucket.uploadFile(
                    AiFunAction.VIDEO_REMOVE.functionTag(),
                    imagePath,
                    options = AiServiceOptions(
                        "视频消除_成功率_开始上传",
                        "视频消除_成功率_上传成功",
                        "视频消除_成功率_上传失败",
                        "视频消除_存储桶_开始上传",
                        "视频消除_存储桶_上传成功",
                        "视频消除_存储桶_上传失败",
                        "视频消除_成功率_服务器完成",
                        "视频消除_成功率_成功",
                        timeoutAnal = "视频消除_成功率_超时退出",
                        jobTimePrefixAnal = "视频消除",
                        jobFailAnal = "视频消除_成功率_失败"
                    )
                )
            }
            AppLog.d("dddd------dealVideo--uploadImage---end:" + masks + "-----")
            // A null or empty upload result is treated as a network failure. The bean keeps code
            // -1, and the job ends before any inpaint request is made.
            if (masks.isNullOrEmpty()) {
                val toast = Toast.makeText(context, R.string.toast_no_network, Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                j_2.markFailed(viewModelState)
                videoDealResultBean.state = 2
                ResultHolder.resultLiveData.postValue(videoDealResultBean)
                return@launch
            }
            val videoPath = videoFileData.path
            var contentPath = ""

            // The merged mask covers every layer, but only the first mask's start and end times
            // bound the inpaint window. mask_time is fixed at 0 and tracking is off.
            val maskData = mapOf(
                "mask" to masks,
                "mask_time" to 0.0f,
                "tracking_mask" to false,
                "inpaint_start_time" to videoMasks[0].startTime,
                "inpaint_end_time" to videoMasks[0].endTime
            )

            val jsonArray = ArrayList(listOf(maskData))
            // If serialization throws, null.toString() makes the config the literal text "null",
            // not an empty string.
            val config = try {
                Gson().toJson(jsonArray)
            } catch (e: Exception) {
                null
            }.toString()

            Analytics.getInstance(context).logEvent("视频正式开始移除", " 视频正式开始移除")
            AppLog.d("dddd------dealVideo--inpaintVideo---start----videoPath:$videoPath-----config:$config-----")
            val aiServiceResultBean = MediaRemoteRepository.inpaintVideo(videoPath!!, config)
            AppLog.d("dddd------dealVideo--inpaintVideo---end----aiServiceResultBean:$aiServiceResultBean")
            // Setting state 2 here, before checking the result, makes the ticker stop at its next
            // wake-up. Progress therefore stays wherever it had reached.
            videoDealResultBean.state = 2
            videoDealResultBean.code = aiServiceResultBean.errorCode
            contentPath = aiServiceResultBean.contentPath
            // On failure the bean carries the server's error code, not -1, so observers can tell
            // the two kinds of failure apart.
            if (videoDealResultBean.code != ErrorCode.SUCCESS
                || contentPath.isEmpty()
            ) {
                AppLog.d(tag, "------videoDealResultLiveData:---00---------")
                ResultHolder.resultLiveData.postValue(videoDealResultBean)
                return@launch
            }
            // The whole inpainted file is read into memory for the export upload. If the export
            // returns nothing, the bean keeps the inpaint service's own content path.
            val suffixName = CommonUtils.getFileExtension(videoFileData?.name)
            val exporeVideo =
                MediaRemoteRepository.uploadVideoFile(context, suffixName, File(contentPath).readBytes())
            AppLog.d(tag, "dddd-------dealVideo-----export---$exporeVideo--")
            if (exporeVideo?.isNotEmpty() == true) {
                CommonUtils.getPathSize(exporeVideo)
                contentPath = exporeVideo
            }
            videoDealResultBean.contentPath = contentPath
            // The record is keyed on the final content path, so insertIfNotExists does not add a
            // second entry for a path already stored.
            val mediaSaveInfo = MediaSaveInfo().apply {
                uriPath = contentPath
                fileState = 1
                fileType = 1
            }
            AppLog.d("dddd------dealVideo--insertIfNotExists---start---------")
            val insertIfNotExists =
                withContext(Dispatchers.IO) {
                    return@withContext EnStoreDbImpl(
                        MediaSaveInfoDbService::class.java
                    ).insertIfNotExists(mediaSaveInfo)
                }
            AppLog.d("dddd------dealVideo--insertIfNotExists---end--------dbResult:" + insertIfNotExists + "---------")
            // A negative database result turns the job into a failure even though a video was
            // produced. The contentPath is still posted with code -1.
            if (insertIfNotExists.code < 0) {
                videoDealResultBean.code = -1
            } else {
                // Fills progress quickly up to 99 in 10 ms steps. For example, from 60 the range
                // 60..98 gives 39 steps of about 390 ms in total, ending at 99. Progress is never
                // set to 100 here.
                withContext(Dispatchers.IO) {
                    for (i in videoDealResultBean.progress..98) {
                        delay(10)
                        videoDealResultBean.progress = i + 1
                        ResultHolder.resultLiveData.postValue(videoDealResultBean)
                    }
                }
            }
            AppLog.d(tag, "------videoDealResultLiveData:---00---------")
            // This final post carries state 2, the code and contentPath. For the success case it
            // is the only post that includes the output path.
            ResultHolder.resultLiveData.postValue(videoDealResultBean)
        }, {
            // This block resets the code to -1 even if the server had already reported success, so
            // any outcome passed through it reads as failed.
            j_2.markFailed(viewModelState)
            videoDealResultBean.state = 2
            videoDealResultBean.code = -1
            ResultHolder.resultLiveData.postValue(videoDealResultBean)
        }, {
            // This runs after the job body, including its return@launch exits, and those exits
            // rely on it to leave the view state idle.
            viewModelState.value = IdleState()
        }
        )
    }

}
