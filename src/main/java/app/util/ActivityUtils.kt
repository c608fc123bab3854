package app.util

import android.app.Activity
import android.content.Context
import com.obsavel.ijkplayer_ui.bean.VideoFileData

/** Activity state checks, under the two names the media pickers call them by. */
object ActivityUtils {

    /** True when [activity] is finishing or already destroyed: nothing should be started from it. */
    @JvmStatic
    fun isFinishingOrDestroyed(activity: Activity): Boolean =
        activity.isFinishing || activity.isDestroyed

    /**
     * This is the same check under the name other callers use.
     */
    @JvmStatic
    fun isActivityFinishing(activity: Activity): Boolean = isFinishingOrDestroyed(activity)

    /** Stores [file]'s playback position in "Pref" under its stored path; the video page reads it back from there. */
    @JvmStatic
    fun savePlayPosition(context: Context?, file: VideoFileData?, position: Int) {
        val key = file?.filePathSaveInDb
        // Nothing is stored without a context or a non-empty path to key it by.
        if (context == null || key.isNullOrEmpty()) return
        // apply updates the in-memory values at once and writes to disk later, so a read right
        // after this sees the new position.
        context.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit().putLong(key, position.toLong()).apply()
    }

    /** Records [file] as the one now playing: its id under "playing_video_id_string" in "Pref". */
    @JvmStatic
    fun savePlayRecord(context: Context?, file: VideoFileData?) {
        if (context == null || file == null) return
        context.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit()
            .putString("playing_video_id_string", file.videoId).apply()
    }
}
