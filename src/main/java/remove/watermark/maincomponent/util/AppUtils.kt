package remove.watermark.maincomponent.util

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import logging.AppLog

/** App checks the ad managers ask: network state and whether this is a debuggable build. */
object AppUtils {

    @JvmStatic
    fun isNetworkConnected(activity: Activity?): Boolean = CommonUtils.isNetworkConnected(activity)

    /**
     * Whether the app is debuggable, cached in [CommonUtils.debuggableState]. Missing application
     * info counts as debuggable.
     */
    @JvmStatic
    fun isDebugApp(app: Application?): Boolean {
        when (CommonUtils.debuggableState) {
            1 -> return true
            0 -> return false
        }
        var debuggable = false
        try {
            val info = app?.applicationInfo
            debuggable = !(info != null && info.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0)
            CommonUtils.debuggableState = if (debuggable) 1 else 0
        } catch (e: Exception) {
            AppLog.d("AppUtils", e.toString())
        }
        return debuggable
    }
}
