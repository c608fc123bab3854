package app.util

import android.content.Context

/** The VIP gate: the stored "is_vip" flag that a confirmed purchase sets; not VIP by default. */
object Vip {
    /**
     * The flag is read from "video_download_info", not from "Pref" where the player settings live.
     */
    @JvmStatic
    fun check(context: Context): Boolean =
        context.getSharedPreferences("video_download_info", Context.MODE_PRIVATE).getBoolean("is_vip", false)
}
