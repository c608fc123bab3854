package app.util

import android.app.Activity

/** Activity state checks, under the two names the media pickers call them by. */
object ActivityUtils {

    /** True when [activity] is finishing or already destroyed: nothing should be started from it. */
    @JvmStatic
    fun isFinishingOrDestroyed(activity: Activity): Boolean =
        activity.isFinishing || activity.isDestroyed

    @JvmStatic
    fun isActivityFinishing(activity: Activity): Boolean = isFinishingOrDestroyed(activity)
}
