/*
 * Loads a square video thumbnail through Glide on the IO dispatcher, suspending the caller until
 * the blocking get() returns the bitmap.
 */
package remove.watermark.watermarkremove.util

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object VideoThumbRepository {

    suspend fun getVideoThumb(context: Context, filePath: String): Bitmap = withContext(Dispatchers.IO) {
        // 50dp in pixels
        var overridePx = (context.resources.displayMetrics.density * 50f + 0.5f).toInt()
        val overrideSize: Int = overridePx
        Glide.with(context).asBitmap()
            .load(filePath).override(overrideSize, overridePx)
            .format(DecodeFormat.PREFER_RGB_565)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .submit().get()
    }
}
