package remove.watermark.maincomponent.util

import android.content.Context
import logging.AppLog

/** Preference helpers (file "video_download_info") and the file-name split, for the analytics code. */
object CommonUtil {
    private const val PREFS = "video_download_info"

    /** The string stored under [key], or null. */
    @JvmStatic
    fun getString(ctx: Context?, key: String): String? = CommonUtils.getStringPref(ctx, key)

    @JvmStatic
    fun putString(ctx: Context?, key: String, value: String?) = CommonUtils.saveString(ctx, key, value)

    @JvmStatic
    fun putFloat(ctx: Context?, key: String, value: Float) {
        ctx ?: return
        try {
            ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putFloat(key, value).apply()
        } catch (e: Exception) {
            AppLog.d("CommonUtil", e.toString())
        }
    }

    /** [name, extension] of a file name. */
    @JvmStatic
    fun splitFileName(name: String?): Array<String> = CommonUtils.splitNameAndExtension(name)
}
