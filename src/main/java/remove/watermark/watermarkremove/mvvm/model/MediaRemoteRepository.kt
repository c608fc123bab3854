/*
 * Moves media, history and upload-record work for the view models onto Dispatchers.IO, calling the
 * package-level helpers that share these names. Most methods first check their nullable inputs and
 * return null or false at once, without switching threads, when a needed one is missing.
 * inpaintImage finds the bounding box of the mask's non-black pixels and crops the image and mask
 * to a box five times that size. It sends the crops to EnergyService and blends the result back
 * into the source bitmap. inpaintVideo sends a video path to the same service. Both read a VIP
 * flag from shared preferences and pass a one-hour timeout.
 */
package remove.watermark.watermarkremove.mvvm.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import cn.hzw.doodle.DoodleView

import com.sysalor.aiservice.api.ErrorCode
import com.sysalor.aiservice.bean.AiServiceConfig
import com.sysalor.aiservice.bean.AiServiceOptions
import com.sysalor.aiservice.bean.AiServiceResultBean
import com.sysalor.aiservice.service.EnergyService
import com.sysalor.aiservice.util.BitmapUtil

import com.obriro.sticker.StickerView
import com.obsavel.ijkplayer_ui.bean.VideoFileData

import java.io.File
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import logging.AppLog

import paintview.PaintView

import remove.watermark.maincomponent.base.BaseApplication
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.maincomponent.util.FileCopyUtil
import remove.watermark.watermarkremove.db.UploadInfo
import remove.watermark.watermarkremove.mvvm.model.bean.ImageResult
import remove.watermark.watermarkremove.mvvm.model.bean.PhotoDealBean
import remove.watermark.watermarkremove.mvvm.model.bean.RecordBean
import remove.watermark.watermarkremove.mvvm.model.bean.VideoMask

/**
 * Holds no state, so calls may run in any order and from any coroutine; each suspend call waits
 * for its IO work before returning.
 */
object MediaRemoteRepository {

    suspend fun deleteUnloadInfo(id: String?) =
        if (id.isNullOrBlank()) {
            null
        } else {
            withContext(Dispatchers.IO) {
                // This is not a call to itself: the call has two arguments, so it goes to the
                // package-level deleteUnloadInfo, with a fresh, empty Ref.ObjectRef as its holder.
                deleteUnloadInfo(id, Ref.ObjectRef())
            }
        }

    /**
     * No guard here: a null context fails at once (the history list needs one).
     */
    suspend fun getData(
        index: Int, context: Context?
    ): MutableList<RecordBean> = withContext(Dispatchers.IO) {
        RecordRepositoryGetData2(index, context!!).getData()
    }

    suspend fun getImageBitmap(
        context: Context?, uri: Uri?
    ): Bitmap? =
        if (context == null || uri == null) {
            null
        } else {
            withContext(Dispatchers.IO) {
                // The context is only used for the null check; just the uri reaches the
                // one-argument getImageBitmap.
                getImageBitmap(uri)
            }
        }

    suspend fun getImageList(
        context: Context?
    ): List<VideoFileData>? =
        if (context == null) {
            null
        } else {
            withContext(Dispatchers.IO) {
                // The full package name is needed because, inside this object, a plain
                // getImageList(context) would resolve to this member and call itself without end.
                remove.watermark.watermarkremove.mvvm.model.getImageList(context)
            }
        }

    suspend fun getPhotoDealBean(
        context: Context?, fileData: VideoFileData?, paintView: DoodleView?
    ): PhotoDealBean? =
        if (context == null || fileData == null) {
            null
        } else {
            withContext(Dispatchers.IO) {
                // Only context and fileData are checked; a null paintView is passed on as is.
                getPhotoDealBean(fileData, paintView)
            }
        }

    suspend fun getVideoFileData(
        context: Context?, path: String?, getMaskList: Boolean
    ): VideoFileData? =
        if (context == null) {
            null
        } else {
            withContext(Dispatchers.IO) {
                // Qualified for the same reason as getImageList; a null path is not checked here
                // and is passed on.
                remove.watermark.watermarkremove.mvvm.model.getVideoFileData(context, path, getMaskList)
            }
        }

    suspend fun getVideoList(
        context: Context?
    ): List<VideoFileData>? =
        if (context == null) {
            null
        } else {
            withContext(Dispatchers.IO) {
                remove.watermark.watermarkremove.mvvm.model.getVideoList(context)
            }
        }

    suspend fun loadMaskList(
        stickerView: StickerView?,
        fileData: VideoFileData?,
        watchedScale: Float,
        startTime: Float,
        endTime: Float,
        context: Context?,
        pathView: PaintView?,
        currentPaintView: PaintView?
    ): ArrayList<VideoMask>? =
        if (context == null || fileData == null) {
            null
        } else {
            withContext(Dispatchers.IO) {
                // Only context and fileData lead to a null return, so a null stickerView throws
                // here on the IO thread.
                getVideoMaskList(
                    stickerView!!,
                    fileData,
                    watchedScale,
                    startTime,
                    endTime,
                    context,
                    pathView,
                    currentPaintView
                )
            }
        }

    /**
     * Both bitmaps must be non-null (each is forced with !!). The mask is cropped with a rect
     * clamped to srcImage's bounds, so it should be at least as large as the image. The result is
     * ImageResult(-1, null) when cropping or the service fails, and ImageResult(0, bitmap) on
     * success.
     */
    suspend fun inpaintImage(srcImage: Bitmap?, mask: Bitmap?) =
        withContext(Dispatchers.IO) {

            // 裁剪图片
            val width = mask!!.width
            val height = mask.height
            val pixels = IntArray(width * height)
            mask.getPixels(pixels, 0, width, 0, 0, width, height)

            // The mask is tested by exact match with opaque Color.BLACK, so every other value,
            // fully transparent pixels included, counts as an area to erase.
            var topY = 0
            outer@ for (y in 0 until height) {
                for (x in 0 until width) {
                    if (pixels[y * width + x] != Color.BLACK) {
                        topY = y
                        break@outer
                    }
                }
            }
            // bottomY and rightX end up one past the last masked row or column, the exclusive
            // bounds Rect takes. If the mask is all black, no scan finds anything and the defaults
            // cover the whole mask: 0, 0, width, height.
            var bottomY = height
            outer@ for (y in height - 1 downTo 0) {
                for (x in 0 until width) {
                    if (pixels[y * width + x] != Color.BLACK) {
                        bottomY = y + 1
                        break@outer
                    }
                }
            }
            // Left and right are found by scanning column by column, not row by row, so each scan
            // stops at the first column that holds any masked pixel.
            var leftX = 0
            outer@ for (x in 0 until width) {
                for (y in 0 until height) {
                    if (pixels[y * width + x] != Color.BLACK) {
                        leftX = x
                        break@outer
                    }
                }
            }
            var rightX = width
            outer@ for (x in width - 1 downTo 0) {
                for (y in 0 until height) {
                    if (pixels[y * width + x] != Color.BLACK) {
                        rightX = x + 1
                        break@outer
                    }
                }
            }
            // rect is the tight bounding box of the masked pixels, in mask coordinates; these are
            // also image coordinates, since both bitmaps are cropped with the same rects.
            val rect = Rect(leftX, topY, rightX, bottomY)
            val maxX = srcImage!!.width
            val maxY = srcImage.height
            val cropSizeRect = Rect(rect)
            // Grows the box to five times its width and height, centred. Example: a box 100 wide
            // gets intervalX = (500 - 100) / 2 = 200 on each side, so it becomes 500 wide; the
            // same holds for height.
            val intervalX = ((rect.width() * 5f - rect.width()) / 2f).toInt()
            val getLeft = cropSizeRect.left - intervalX
            cropSizeRect.left = getLeft
            val intervalY = ((rect.height() * 5f - rect.height()) / 2f).toInt()
            val getTop = cropSizeRect.top - intervalY
            cropSizeRect.top = getTop
            cropSizeRect.right += intervalX
            cropSizeRect.bottom += intervalY
            val getRight = cropSizeRect.right
            val getBottom = cropSizeRect.bottom
            // Each edge is clamped against the source image using the unclamped values saved
            // above. Right and bottom are capped at the width and height, Rect's exclusive bounds.
            if (getLeft < 0) {
                cropSizeRect.left = 0
            }
            if (getRight > maxX) {
                cropSizeRect.right = maxX
            }
            if (getTop < 0) {
                cropSizeRect.top = 0
            }
            if (getBottom > maxY) {
                cropSizeRect.bottom = maxY
            }
            // Cropping the image and the mask with one rect keeps them aligned pixel for pixel for
            // the service.
            val inputImage = CommonUtils.cropBitmap(srcImage, cropSizeRect)
            val inputMask = CommonUtils.cropBitmap(mask, cropSizeRect)
            if (inputImage == null || inputMask == null) {
                return@withContext ImageResult(-1, null)
            }
            val context = BaseApplication.getInstance()
            // Any error reading the flag is logged and counts as not VIP.
            val isVip = try {
                context.getSharedPreferences("video_download_info", Context.MODE_PRIVATE)
                    .getBoolean("is_vip", false)
            } catch (e: Exception) {
                AppLog.d("SharedPrefUtils", e.toString())
                false
            }
            // The timeout is 60 * 60 * 1000 = 3,600,000 ms, one hour.
            val config = AiServiceConfig(isVip, 60 * 60 * 1000L)
            val generateResultBean = EnergyService.inpaintImage(
                inputImage, inputMask, config, eventListener = AiServiceOptions(

                    startServiceAnal = "消除_成功率_图片上传",
                    uploadSuccessAnal = "消除_成功率_图片上传成功",
                    successGetResultAnal = "消除_成功率_服务器完成",
                    endServiceAnal = "消除_成功率_成功",
                    timeoutAnal = "消除_成功率_超时退出",
                    jobTimePrefixAnal = "消除",
                    jobFailAnal = "消除_成功率_失败"
                )
            )

            val resBtimap: Bitmap?
            if (generateResultBean.errorCode == ErrorCode.SUCCESS) {
                // The service returns a file path rather than a bitmap; it is decoded and scaled
                // to the crop's size so it matches the area it came from.
                val layBitmap = BitmapUtil.decodeFile(
                    BaseApplication.getInstance(),
                    generateResultBean.contentPath
                )
                val erasureBitmap = BitmapUtil.scaleBitmap(
                    layBitmap,
                    cropSizeRect.width(),
                    cropSizeRect.height()
                )
                // First pass: the erased crop goes onto the source over cropSizeRect. Only the
                // part inside the tight rect is then cut from that result and given to the second
                // applyBlurMask call on srcImage.
                val dstBitmap = CommonUtils.applyBlurMask(srcImage, erasureBitmap!!, cropSizeRect);
                val croppedBitmap = BitmapUtil.cropBitmap(dstBitmap, rect)

                resBtimap = CommonUtils.applyBlurMask(srcImage, croppedBitmap!!, rect);
            } else {
                return@withContext ImageResult(-1, null)
            }
            return@withContext ImageResult(0, resBtimap)
        }

    /**
     * A null config is sent as an empty string. The service's result bean is returned unchanged,
     * so callers must check its errorCode themselves.
     */
    suspend fun inpaintVideo(
        videoPath: String,
        config: String?
    ): AiServiceResultBean = withContext(Dispatchers.IO) {

        AppLog.d("----------------------------- VideoInpaint.inpaint")
        val context = BaseApplication.getInstance()
        val isVip = try {
            context.getSharedPreferences("video_download_info", Context.MODE_PRIVATE)
                .getBoolean("is_vip", false)
        } catch (e: Exception) {
            AppLog.d("SharedPrefUtils", e.toString())
            false
        }
        val generateResultBean = EnergyService.videoRemove(
            videoPath,
            config ?: "",
            AiServiceConfig(isVip, 60 * 60 * 1000L),
            eventListener = AiServiceOptions(
                startServiceAnal = "视频消除_成功率_开始上传",
                uploadSuccessAnal = "视频消除_成功率_上传成功",
                uploadFailedAnal = "视频消除_成功率_上传失败",
                bucketUploadStart = "视频消除_存储桶_开始上传",
                bucketUploadSuccess = "视频消除_存储桶_上传成功",
                bucketUploadFail = "视频消除_存储桶_上传失败",
                successGetResultAnal = "视频消除_成功率_服务器完成",
                endServiceAnal = "视频消除_成功率_成功",
                timeoutAnal = "视频消除_成功率_超时退出",
                jobTimePrefixAnal = "视频消除",
                jobFailAnal = "视频消除_成功率_失败"
            )
        )
        return@withContext generateResultBean
    }

    suspend fun queryUnloadInfoList(

    ): MutableList<UploadInfo?> {
        // This starting value is always replaced inside withContext before it is returned.
        var list: MutableList<UploadInfo?>
        list = ArrayList()
        return withContext(Dispatchers.IO) {
            // The holder starts out with an empty ArrayList. toMutableList returns a new list, and
            // widens it to the nullable element type.
            list = queryUnloadInfoList(Ref.ObjectRef<MutableList<UploadInfo>>().apply { element = ArrayList() }).toMutableList()
            list
        }
    }

    /**
     * A null or empty list, or a blank dir, returns false without calling savePhotoFile.
     */
    suspend fun savePhotoFile(
        context: Context?, imageList: List<Bitmap?>?, dir: String?
    ): Boolean? =
        if (context == null || imageList.isNullOrEmpty() || dir.isNullOrBlank()) {
            false
        } else {
            withContext(Dispatchers.IO) {
                // The BooleanRef starts out false, as a JVM boolean does.
                savePhotoFile(imageList, Ref.BooleanRef(), dir)
            }
        }

    suspend fun saveUnloadInfo(
        videoPath: String?,
        coverImage: String?,
        videoName: String?,
        albumPath: String?,
        type: Int,
        promotionCode: String?
    ): Boolean =
        if (videoPath.isNullOrBlank() || coverImage.isNullOrBlank() || videoName.isNullOrBlank()) {
            false
        } else {
            withContext(Dispatchers.IO) {
                // Null albumPath and promotionCode are sent as empty strings; videoPath,
                // coverImage and videoName have already been checked and are not blank.
                saveUnloadInfo(
                    videoPath,
                    coverImage,
                    videoName,
                    albumPath ?: "",
                    type,
                    promotionCode ?: "",
                    Ref.BooleanRef()
                )
            }
        }

    suspend fun saveVideoToSdcard1(
        context: Context?, fileData: VideoFileData?, bitmap: Bitmap?
    ) =
        if (context == null || bitmap == null) {
            null
        } else {
            withContext(Dispatchers.IO) {
                // Only context and bitmap are checked; a null fileData is passed on to the
                // two-argument overload.
                saveVideoToSdcard1(fileData, bitmap)
            }
        }

    suspend fun saveVideoToSdcard1(
        context: Context?, videoName: String?, bytes: ByteArray?
    ) =
        if (context == null) {
            null
        } else {
            withContext(Dispatchers.IO) {
                // Only the context is checked, so a null bytes throws here on the IO thread; a
                // null videoName is passed on.
                saveVideoToSdcard1(videoName, bytes!!)
            }
        }

    /**
     * Saves the result video's bytes into the gallery under a new RemoveMagician file name with the
     * given extension (".mp4"); returns what saveVideoToSdcard1 returns.
     */
    suspend fun uploadVideoFile(
        context: Context?, suffixName: String?, bytes: ByteArray
    ): String? = saveVideoToSdcard1(context, FileCopyUtil.generateFileName(suffixName), bytes)

    suspend fun sortList(
        context: Context?, list: List<Any?>?, index: Int, isImage: Boolean
    ) {
        // Does nothing for a null context or a null or empty list; the method returns nothing
        // either way.
        if (context == null || list.isNullOrEmpty()) {
            return
        }
        withContext(Dispatchers.IO) {
            // Generic types are erased, so this cast only checks that the object is a List; each
            // element is taken as VideoFileData only where it is used.
            sortList(index, isImage, list as MutableList<VideoFileData>)
        }
    }
}
