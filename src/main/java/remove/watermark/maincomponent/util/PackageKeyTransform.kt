/*
 * A Glide transformation that returns the bitmap unchanged but still adds to the disk cache key,
 * using the package name plus a fixed suffix, so images loaded through it are cached under their
 * own key.
 */
package remove.watermark.maincomponent.util

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.charset.Charset
import java.security.MessageDigest
import logging.AppLog

class PackageKeyTransform(val context: Context) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return toTransform
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        try {
            messageDigest.update((context.packageName + "RotateTransform").toByteArray(Charset.forName("utf-8")))
        } catch (e: Exception) {
            AppLog.d("GlideUtils", e.toString())
        }
    }
}
