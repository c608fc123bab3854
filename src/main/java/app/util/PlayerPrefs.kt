package app.util

import android.content.Context

/** The player's stored settings. */
object PlayerPrefs {
    /** Whether subtitles are switched on (the subtitle dialog's switch saves key_sub_open). */
    @JvmStatic
    fun isSubtitleEnabled(context: Context): Boolean =
        context.getSharedPreferences("Pref", Context.MODE_PRIVATE).getBoolean("key_sub_open", false)
}
