package remove.watermark.watermarkremove.mvvm.ui.activity

import logging.AppLog

/** Ad switches settled at start-up by the consent step (SplashVideoCompletionListener). */
object ConfigParams {
    /** Whether ads may be shown at all. */
    @JvmField
    var showAd = false

    /** Whether the privacy (consent) terms were accepted for ads. */
    @JvmField
    var privacySwitch = false

    /** Whether a rewarded task must come before the launch ad; no task is configured here. */
    @JvmField
    var isRewardedTaskNeed = false
}

/**
 * The tag shared by the app's log lines.
 */
const val TAG = "RemoveWatermark"

/**
 * Every log line goes through AppLog under the caller's tag.
 */
fun logd(tag: String, msg: String) = AppLog.d(tag, msg)
