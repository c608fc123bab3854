package remove.watermark.watermarkremove.mvvm.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import remove.watermark.maincomponent.base.ViewModelLauncher

/**
 * 根据 uri 解码出图片
 *
 * @return Bitmap
 */
fun getImageBitmap(uri: Uri): Bitmap {
    // The decoded stream is never closed here, and decodeStream yields null on undecodable data
    // while the return type declares non-null.
    val bitmap = BitmapFactory.decodeStream(ViewModelLauncher.getAppContext().contentResolver?.openInputStream(uri))
    return bitmap
}
