/*
 * Backs a video-editing screen. It copies a picked video into a temp folder, asks a remote
 * repository for a mask list, sizes the sticker and paint overlays to the video's aspect ratio,
 * releases the player, and tracks whether anything has been edited. Results reach the screen
 * through three LiveData fields rather than return values. checkVideoInfo, getVideoMaskList and
 * releaseRes run their work through ViewModelLauncher.launch, passing a body, a second lambda and
 * a third lambda that sets state back to IdleState. The companion helpers act on views directly:
 * they place watermark stickers in rotating corners and build paint views attached to a container.
 */
package remove.watermark.watermarkremove.mvvm.viewmodel

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.e_2
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.google.firebase.crashlytics.internal.common.j_2
import com.obriro.sticker.ImageSticker
import com.obriro.sticker.StickerView
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import com.obsavel.ijkplayer_ui.view.IjkVideoView

import java.io.File

import logging.AppLog

import paintview.PaintView
import paintview.paintpadinterfaces.PaintViewCallBack

import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseViewModel
import remove.watermark.maincomponent.base.IdleState
import remove.watermark.maincomponent.base.ViewModelLauncher
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.maincomponent.util.FileCopyUtil
import remove.watermark.watermarkremove.mvvm.model.MediaRemoteRepository
import remove.watermark.watermarkremove.util.MediaPathUtil

import tv.danmaku.ijk.media.player.IjkMediaPlayer

class EditVideoViewModel : BaseViewModel() {

    val tag = "EditVideoViewModel"

    /**
     * Set to true only after the video was copied and data.path now points at the copy, and set to
     * false when no copy path resulted.
     */
    val checkResult: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Holds whatever list loadMaskList returns, with an unchecked element type.
     */
    val maskList: MutableLiveData<ArrayList<*>> = MutableLiveData()
    /**
     * Written only by refreshHasEdits.
     */
    val hasEdits: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * A null data returns at once, so checkResult is not updated and observers see no result.
     */
    fun checkVideoInfo(data: VideoFileData?) {
        if (data == null) {
            return
        }
        ViewModelLauncher.launch(this, {
            j_2.showLoading(state)
            // Only the first two entries of the metadata result are used, and the swap below is
            // skipped when fewer come back.
            val size = FileCopyUtil.getVideoMetadata(data.uri.toString(), false)
            if (size.size >= 2) {
                // Swaps the stored size when it matches the metadata crosswise. For example, data
                // 1080x1920 with size [1920, 1080] becomes width 1920 and height 1080. Any other
                // combination leaves data untouched.
                if (data.width == size[1].toLong() && data.height == size[0].toLong()) {
                    data.width = size[0].toLong()
                    data.height = size[1].toLong()
                }
            }

            // An empty savePath is the failure signal checked below.
            var savePath = ""
            val file = File(data.path)
            // A path that does not exist on disk skips the copy entirely, which yields checkResult
            // false.
            if (file.exists()) {
                var saveDir: String?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Android Q and above, a blank app directory leaves saveDir null.
                    if (MediaPathUtil.appDir().isNullOrBlank()) {
                        saveDir = null
                    } else {
                        saveDir = MediaPathUtil.appDir() + File.separator + "temp" + File.separator
                    }
                } else {
                    saveDir =
                        MediaPathUtil.basePath + File.separator + "temp" + File.separator
                }
                val saveFilePath = saveDir + file.name

                // savePath is set only when the copy reports success.
                if (FileCopyUtil.copyUriToFile(data.uri.toString(), saveFilePath)) {
                    savePath = saveFilePath
                }
            }
            if (savePath.isEmpty()) {
                checkResult.value = false
            } else {
                // Mutates the caller's VideoFileData in place, so later steps read the copied
                // file.
                data.path = savePath
                checkResult.value = true
            }
        }, { j_2.markFailed(state) }, { state.value = IdleState() })
    }

    fun getVideoMaskList(
        mContext: Context?,
        data: VideoFileData?,
        videoFullTimeMaskView: StickerView,
        paintView: PaintView?,
        lassoPaintView: PaintView?,
        trimEndTime: Float,
        fitRectScaleFactor: Float
    ) {
        // A null context or null data does nothing at all.
        if (mContext != null && data != null) {
            // The network check happens before launch. When it fails, it shows a centered toast
            // and returns without touching state or maskList.
            if (!CommonUtils.isNetworkConnected(mContext)) {
                Toast.makeText(mContext, R.string.toast_no_network, Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    show()
                }
                return
            }
            ViewModelLauncher.launch(this, {
                j_2.showLoading(state)
                // The result is cast to ArrayList<*>, so any other return type throws a
                // ClassCastException inside the launched body.
                val list: ArrayList<*> =
                    MediaRemoteRepository.loadMaskList(
                        videoFullTimeMaskView,
                        data,
                        fitRectScaleFactor,
                        0F,
                        trimEndTime,
                        mContext,
                        paintView,
                        lassoPaintView
                    ) as ArrayList<*>
                maskList.value = list
            }, { j_2.markFailed(state) }, { state.value = IdleState() })
        }
    }

    fun adjustViewLayout(stickerView: StickerView, mPreviewPaintView: RelativeLayout, mPreviewLassoPaintView:RelativeLayout,data: VideoFileData?) {
        if (data != null) {
            val stickViewWidth = stickerView.width
            val stickViewHeight = stickerView.height
            val videoWidth = data.width
            val videoHeight = data.height

            // Views report zero size before their first layout, so returning here also avoids
            // dividing by zero.
            if (videoWidth <= 0 || videoHeight <= 0 || stickViewWidth <= 0 || stickViewHeight <= 0) {
                return
            }

            val videoW = videoWidth.toFloat()
            val videoH = videoHeight.toFloat()
            val viewW = stickViewWidth.toFloat()
            val viewH = stickViewHeight.toFloat()
            // Fit the video into the sticker view while keeping its aspect ratio
            val scale = if (videoW * 1.0 / videoH >= viewW * 1.0 / viewH) {
                // A wider video fits by width. For example, 1920x1080 (ratio 1.78) in a 1080x1920
                // view (ratio 0.5625) gives scale 0.5625 and a layout of 1080x607.
                viewW * 1.0 / videoW
            } else {
                // A taller video fits by height. For example, 1080x1920 in a 1080x1080 view gives
                // scale 0.5625 and a layout of 607x1080.
                viewH * 1.0 / videoH
            }.toFloat()

            val lp = stickerView.layoutParams
            lp.width = (videoW * scale).toInt()
            lp.height = (videoH * scale).toInt()
            stickerView.layoutParams = lp
            // All three views receive the same LayoutParams instance, so they stay the same size
            // and share later edits to it.
            mPreviewPaintView.layoutParams = lp
            mPreviewLassoPaintView.layoutParams = lp
            stickerView.invalidate()
            mPreviewPaintView.invalidate()
            mPreviewLassoPaintView.invalidate()

            AppLog.d(tag, e_2.g(stickerView.height, stickerView.width, "-----setStickViewParam---------", "--------------"))
        }
    }

    /**
     * Returns when the context is null. A null videoView still reaches native_profileEnd, because
     * each player call is null-safe.
     */
    fun releaseRes(mContext:Context?,videoView: IjkVideoView?) {
        mContext ?: return
        ViewModelLauncher.launch(this, {
            videoView?.stopPlayback()
            videoView?.release(true)
            videoView?.stopBackgroundPlay()
            IjkMediaPlayer.native_profileEnd()
        }, {
            j_2.markFailed(state)
        }, {
            state.value = IdleState()
        })
    }

    fun refreshHasEdits(stickerView: StickerView?, paintView: PaintView?, lassoPaintView: PaintView?) {
        // A null view counts as having no edits.
        val hasWatermark = stickerView?.getStickers()?.isNotEmpty() == true
        // Paint edits are judged by whether undo history exists, not by the pixels drawn.
        val hasPaint = paintView?.canUndo() == true
        val hasLasso = lassoPaintView?.canUndo() == true
        hasEdits.value = hasWatermark || hasPaint || hasLasso
    }

    companion object {
        fun addWatermarkSticker(
            activity: Activity?,
            stickerView: StickerView,
            drawableRes: Int,
            width: Int,
            height: Int,
            type: Int
        ) {
            activity ?: return
            // The sticker view is made visible before the sticker is added.
            stickerView.visibility = View.VISIBLE
            val imageSticker = ImageSticker(
                activity,
                0,
                null,
                drawableRes,
                width,
                height,
                activity.resources.displayMetrics.density,
                type
            )
            val corner = 4
            // The corner rotates with the current sticker count: 0 is top-left, 1 is bottom-right,
            // 2 is top-right and 3 is bottom-left. A fifth sticker (count 4) wraps back to
            // top-left. Each one sits 4dp from the side edge and 6dp from the top or bottom edge.
            when (stickerView.getStickerCount() % corner) {
                0 -> stickerView.addSticker(
                    imageSticker,
                    CommonUtils.dpToPx(4F, activity),
                    CommonUtils.dpToPx(6F, activity)
                )
                1 -> stickerView.addSticker(
                    imageSticker,
                    (stickerView.width.toFloat() - width - CommonUtils.dpToPx(
                        4F,
                        activity
                    )),
                    (stickerView.height.toFloat() - height - CommonUtils.dpToPx(6F, activity))
                )
                2 -> stickerView.addSticker(
                    imageSticker,
                    (stickerView.width.toFloat() - width - CommonUtils.dpToPx(
                        4F,
                        activity
                    )),
                    CommonUtils.dpToPx(6F, activity)
                )
                else -> stickerView.addSticker(
                    imageSticker,
                    CommonUtils.dpToPx(4F, activity),
                    (stickerView.height.toFloat() - height - CommonUtils.dpToPx(6F, activity))
                )
            }
        }

        /**
         * The paint view takes the container's current width and height, so the container must
         * already be laid out. It is added to the container before being returned, so callers must
         * not add it again.
         */
        fun createPaintView(context: Context, container: RelativeLayout, paintWidth: Int, eraserWidth: Int, callBack: PaintViewCallBack): PaintView {
            val paintView = PaintView(context, container.width, container.height)
            // Uses a translucent pen color over a transparent background, so the video stays
            // visible beneath the strokes.
            paintView.setPenColor(ContextCompat.getColor(context, R.color.color_B3F46565))
            paintView.setPenSize(paintWidth)
            paintView.setEraserSize(eraserWidth)
            paintView.setBackGroundColor(ContextCompat.getColor(context, R.color.colorTransparent))
            paintView.setCallBack(callBack)
            container.addView(paintView)
            return paintView
        }
    }

}
