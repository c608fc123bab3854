package app.floating

import android.graphics.Bitmap
import android.util.LruCache

/**
 * Video thumbnails kept in memory, keyed by the video's path: the background-play notification
 * reads them and DispatchRunnable (kind 10) adds them. Callers lock on this class around each use.
 */
object BitmapMemoryCache {
    /** Holds at most 20 thumbnails; the least recently used one goes first. */
    @JvmField
    val cache = LruCache<String, Bitmap>(20)
}
