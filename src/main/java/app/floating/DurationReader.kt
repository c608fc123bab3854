/*
 * Reads a media file's duration in milliseconds with a MediaMetadataRetriever kept in the
 * companion, and a shared ReentrantLock stops two threads from using that retriever at once. A
 * null or blank path, or any exception while reading, gives 0.
 */
package app.floating

import android.media.MediaMetadataRetriever
import android.text.TextUtils
import java.util.concurrent.locks.ReentrantLock

abstract class DurationReader {


    companion object {
        @JvmField
        var retriever: MediaMetadataRetriever? = null
        @JvmField
        val lock = ReentrantLock()
        /**
         * Get the duration
         * @param file video path
         * @return duration (milliseconds)
         */
       @JvmStatic
       fun getDuration(file: String?): Long {
            var time: Long = 0
            if (file != null && !file.isBlank()) {
                try {
                    lock.lock()
                    try {
                        // Any retriever still stored is released before a new one is made. The
                        // finally block nulls it after each call, so this step usually finds
                        // nothing.
                        retriever?.release()
                        retriever = null
                    } catch (e: Exception) {
                        e.toString()
                    }
                    retriever = MediaMetadataRetriever()
                    retriever?.setDataSource(file)
                    val value = retriever?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    // The duration metadata is a decimal string: "12345" gives 12345 ms. A missing
                    // value leaves 0, and a non-numeric one throws, is caught, and also leaves 0.
                    if (!TextUtils.isEmpty(value)) time = value!!.toLong()
                } catch (e: Exception) {
                    e.toString()
                } finally {
                    try {
                        retriever?.release()
                        retriever = null
                        lock.unlock()
                    } catch (e: Exception) {
                        e.toString()
                    }
                }
            }
            return time
        }
    }
}
