/*
 * Turns the editor's image stickers, brush layer and lasso layer into VideoMask entries in video
 * pixel coordinates for export. Sticker corner points are clamped to the sticker view, divided by
 * watchedScale and bounded to the video frame, and each sticker's bitmap is stretched to the video
 * size. Brush and lasso layers become full-frame masks. Every mask gets the same start and end
 * time, converted from milliseconds to seconds, and analytics events record which kinds of edits
 * are present. The list keeps stickers first, then brush, then lasso.
 */
package remove.watermark.watermarkremove.mvvm.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix

import com.obriro.sticker.ImageSticker
import com.obriro.sticker.StickerView
import com.obsavel.ijkplayer_ui.bean.VideoFileData

import paintview.PaintView

import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.mvvm.model.bean.VideoMask

import app.dispatch.Analytics

/**
 * 把贴图、画笔和套索转换成视频遮罩列表
 * @startTime 以毫秒为单位
 * @endTime 以毫秒为单位
 * @return ArrayList<VideoMask>
 */
fun getVideoMaskList(
    imageStickerView: StickerView,
    videoFileData: VideoFileData,
    watchedScale: Float,
    startTime: Float,
    endTime: Float,
    context: Context,
    paintView: PaintView?,
    lassoPaintView: PaintView?,
): ArrayList<VideoMask> {
    // The view size is the clamp range for sticker points, and the video size bounds the resulting
    // rectangles.
    val screenWidth: Int = imageStickerView.width
    val screenHeight: Int = imageStickerView.height
    val originWidth: Long = videoFileData.width
    val originHeight: Long = videoFileData.height

    val maskList = ArrayList<VideoMask>()
    for (item in imageStickerView.stickers) {
        val singleMask = VideoMask()
        // Only ImageSticker items produce a mask, and other sticker types are skipped. If
        // watchedScale is not positive, the sticker's VideoMask is still added with its default
        // fields.
        if (item is ImageSticker) {
            val points: FloatArray = imageStickerView.getStickerPoints(item)
            val cropPoints = FloatArray(points.size)
            if (watchedScale > 0) {
                for (i in points.indices) {

                    //偶数下标是 x 坐标，奇数下标是 y 坐标
                    if (i % 2 == 0) {
                        //做一个限制
                        var pointX: Float = points[i]
                        if (pointX < 0) pointX = 0f
                        else if (pointX > screenWidth) pointX = screenWidth.toFloat()
                        // Dividing by watchedScale maps view pixels to video pixels, so x = 300 at
                        // scale 0.5 becomes 600.
                        cropPoints[i] = pointX / watchedScale
                    } else {
                        var pointY = points[i]
                        if (pointY < 0) pointY = 0f
                        else if (pointY > screenHeight) pointY = screenHeight.toFloat()
                        cropPoints[i] = pointY / watchedScale
                    }
                }
                //这里是处理剪枝之后的点
                singleMask.x = CommonUtils.getPairedExtremum(cropPoints, 1).toInt()
                singleMask.y = CommonUtils.getPairedExtremum(cropPoints, 3).toInt()

                //这里是处理剪枝之后的宽高
                singleMask.width = (CommonUtils.getPairedExtremum(
                    cropPoints,
                    2
                ) - CommonUtils.getPairedExtremum(cropPoints, 1)).toInt()
                singleMask.height = (CommonUtils.getPairedExtremum(
                    cropPoints,
                    4
                ) - CommonUtils.getPairedExtremum(cropPoints, 3)).toInt()

                //防止出现-1的情况
                if (singleMask.x < 0) singleMask.x = 0
                // Trim so the box stays inside the video: with originWidth 1920, x = 1800 and
                // width 200, the width becomes 120.
                if (singleMask.x + singleMask.width > originWidth) singleMask.width =
                    (originWidth - singleMask.x).toInt()
                if (singleMask.y < 0) singleMask.y = 0
                if (singleMask.y + singleMask.height > originHeight) singleMask.height =
                    (originHeight - singleMask.y).toInt()

                //宽高都必须大于0，才是一个有用的图层
                if (singleMask.width <= 0 || singleMask.height <= 0) continue

                // Times arrive in milliseconds and are stored in seconds, so 2500 becomes 2.5.
                singleMask.startTime = startTime / 1000.0f
                singleMask.endTime = endTime / 1000.0f

                //source 默认值，为贴图图片
                val temp: Bitmap = imageStickerView.createBitmap(item)
                // Stretch the sticker image to the full video size; when the video size is not
                // positive, the unscaled bitmap is kept.
                if (originWidth > 0 && originHeight > 0) {
                    val width = temp.width
                    val height = temp.height
                    val matrix = Matrix()
                    matrix.postScale(
                        originWidth.toInt().toFloat() / width,
                        originHeight.toInt().toFloat() / height
                    )

                    //缩放到原始尺寸
                    val maskBitmap = Bitmap.createBitmap(temp, 0, 0, width, height, matrix, true)
                    singleMask.imgData = maskBitmap
                } else {
                    singleMask.imgData = temp
                }
            }
            maskList.add(singleMask)
        }
    }
    // The event counts sticker masks only, since brush and lasso entries are appended after this
    // point.
    if (maskList.size > 0) {
        Analytics.getInstance(context).apply {
            var value = " 视频编辑导出时带有形状编辑-"
            value += "${maskList.size}个"
            Analytics.logEvent("edit_video_export_has_shape", value)
        }
    }

    //画笔产生的图片
    if (paintView != null && paintView.canUndo()) {
        val singleMask = VideoMask()
        singleMask.x = 0
        singleMask.y = 0
        singleMask.width = originWidth.toInt()
        singleMask.height = originHeight.toInt()

        singleMask.startTime = startTime / 1000.0f
        singleMask.endTime = endTime / 1000.0f

        // Its bitmap is stretched to the video size the same way as sticker images.
        val temp: Bitmap = paintView.createBitmap()
        if (originWidth > 0 && originHeight > 0) {
            val width = temp.width
            val height = temp.height
            val matrix = Matrix()
            matrix.postScale(
                originWidth.toInt().toFloat() / width, originHeight.toInt().toFloat() / height
            )

            //缩放到原始尺寸
            val maskBitmap = Bitmap.createBitmap(temp, 0, 0, width, height, matrix, true)
            singleMask.imgData = maskBitmap
        } else {
            singleMask.imgData = temp
        }
        maskList.add(singleMask)

        Analytics.getInstance(context).apply {
            val value = " 视频编辑导出时带有画笔编辑"
            Analytics.logEvent("edit_video_export_has_brush", value)
        }
    }

    //套索产生的图片
    if (lassoPaintView != null && lassoPaintView.canUndo()) {
        val singleMask = VideoMask()
        singleMask.x = 0
        singleMask.y = 0
        singleMask.width = originWidth.toInt()
        singleMask.height = originHeight.toInt()
        singleMask.startTime = startTime / 1000.0f
        singleMask.endTime = endTime / 1000.0f
        val temp: Bitmap = lassoPaintView.createBitmap()

        if (originWidth > 0 && originHeight > 0) {
            val width = temp.width
            val height = temp.height
            val matrix = Matrix()
            matrix.postScale(
                originWidth.toInt().toFloat() / width, originHeight.toInt().toFloat() / height
            )

            //缩放到原始尺寸
            val maskBitmap = Bitmap.createBitmap(temp, 0, 0, width, height, matrix, true)
            singleMask.imgData = maskBitmap
        } else {
            singleMask.imgData = temp
        }

        maskList.add(singleMask)

        Analytics.getInstance(context).apply {
            val value = " 视频编辑导出时带有套索编辑"
            Analytics.logEvent("edit_video_export_has_lasso", value)
        }
    }
    return maskList
}
