/*
 * Builds a PhotoDealBean for photo export from the doodle view. When the view holds at least one
 * item, its mask bitmap is stretched to the source image's width and height and stored together
 * with the view's current bitmap; otherwise the bean is returned with no bitmaps set.
 */
package remove.watermark.watermarkremove.mvvm.model

import android.graphics.Bitmap
import android.graphics.Matrix

import cn.hzw.doodle.DoodleView

import com.obsavel.ijkplayer_ui.bean.VideoFileData

import remove.watermark.watermarkremove.mvvm.model.bean.PhotoDealBean

/**
 * 获取图片处理对象
 * @return PhotoDealBean
 */
fun getPhotoDealBean(
    videoFileData: VideoFileData,
    doodleView: DoodleView?,
): PhotoDealBean {
    val bean = PhotoDealBean()
    val originWidth: Long = videoFileData.width
    val originHeight: Long = videoFileData.height
    if (doodleView != null && doodleView.itemCount > 0) {
        var maskBitmap = doodleView.maskBitmap

        if (originWidth > 0 && originHeight > 0) {
            val width = maskBitmap!!.width
            val height = maskBitmap.height
            val matrix = Matrix()
            // Per-axis factors: for example, a 540x960 mask with a 1080x1920 source gives 2.0 and
            // 2.0.
            matrix.postScale(
                originWidth.toInt().toFloat() / width, originHeight.toInt().toFloat() / height
            )

            //缩放到原始尺寸
            maskBitmap = Bitmap.createBitmap(maskBitmap, 0, 0, width, height, matrix, true)
        }
        bean.maskBitmap = maskBitmap
        bean.currentBitmap = doodleView.bitmap
    }
    return bean
}
