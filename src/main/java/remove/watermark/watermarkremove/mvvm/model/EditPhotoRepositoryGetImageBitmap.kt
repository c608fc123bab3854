package remove.watermark.watermarkremove.mvvm.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import remove.watermark.maincomponent.base.ViewModelLauncher

/**
 * 根据 uri 解码出图片
 *
 * @return Bitmap, or null when the data cannot be decoded
 */
fun getImageBitmap(uri: Uri): Bitmap? {
    // The decoded stream is never closed here.
    val bitmap = BitmapFactory.decodeStream(ViewModelLauncher.getAppContext().contentResolver?.openInputStream(uri))
    return bitmap
}
