/*
 * The constructor used fixes the mode and what target holds: a PlayerHolder, an
 * ExportInterstitialManager, or a Handler assigned later. In mode 0 each message 1 queues another
 * through the holder's handler. Polling therefore repeats every 500 ms until the player is gone or
 * no IjkMediaPlayer can be found.
 */
package player.ui

import ads.ExportInterstitialManager
import app.dispatch.Analytics
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.WindowManager
import debug.DebugLogger
import logging.AppLog
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.MediaPlayerProxy

// Mode 0 polls the IjkPlayer statistics, mode 1 shows the interstitial before export,
// mode 2 forwards messages to the wrapped handler and ignores window errors.
class PlayerDialogHandler : Handler {
    @JvmField
    val mode: Int
    /**
     * The no-argument constructor leaves this null. It must be set to a Handler before mode 2
     * handles a message, or the cast fails.
     */
    @JvmField
    var target: Any? = null
    /**
     * Without a looper argument the handler binds to the current thread's Looper, as does the
     * no-argument constructor below.
     */
    constructor(holder: PlayerHolder) {
        mode = 0
        target = holder
    }
    constructor(adManager: ExportInterstitialManager, looper: Looper) : super(looper) {
        mode = 1
        target = adManager
    }
    constructor() {
        mode = 2
        target = null
    }

    override fun handleMessage(msg: Message) {
        when (mode) {
            0 -> {
                if (msg.what == 1) {
                    val holder = target as PlayerHolder
                    val mp = holder.player
                    if (mp != null) {
                        // A MediaPlayerProxy is unwrapped to its internal player; anything that is
                        // not an IjkMediaPlayer ends the polling.
                        var ijk = if (mp is IjkMediaPlayer) mp
                            else if (mp is MediaPlayerProxy) {
                                val internal = mp.getInternalMediaPlayer()
                                if (internal != null && internal is IjkMediaPlayer) internal else null
                            } else null
                        if (ijk != null) {
                            ijk.getVideoDecoder()
                            ijk.getVideoOutputFramesPerSecond()
                            ijk.getVideoDecodeFramesPerSecond()
                            ijk.getVideoCachedDuration()
                            ijk.getAudioCachedDuration()
                            ijk.getVideoCachedBytes()
                            ijk.getAudioCachedBytes()
                            ijk.getTcpSpeed()
                            ijk.getBitRate()
                            ijk.getSeekLoadDuration()
                            // Pending 1 messages are removed first, so at most one poll is queued
                            // on that handler.
                            holder.handler.removeMessages(1)
                            holder.handler.sendEmptyMessageDelayed(1, 500L)
                        }
                    }
                }
            }
            1 -> {
                super.handleMessage(msg)
                val adManager = target as ExportInterstitialManager
                val activity = adManager.activity
                // A missing or finishing activity skips both the progress dialog dismissal and the
                // ad.
                if (activity != null && !activity.isFinishing()) {
                    val dialog = adManager.progressDialog
                    if (dialog != null && dialog.isShowing()) {
                        // A failure while dismissing is logged and swallowed, so the ad can still
                        // be shown.
                        try {
                            dialog.dismiss()
                        } catch (e: Throwable) {
                            AppLog.d("l", e.toString())
                        }
                    }
                    val ad = adManager.interstitialAd
                    if (ad != null) {
                        // The ad shows only when the manager reports it loaded. The event
                        // listener, if any, is attached before the ad is shown.
                        if (adManager.loaded) {
                            val listener = adManager.eventListener
                            if (listener != null) {
                                ad.setFullScreenContentCallback(listener)
                            }
                            ad.show(activity)
                            Analytics.getInstance(adManager.app).trackEvent("导出过程前插屏展示成功", "导出过程前插屏展示成功")
                            // The debug line is written only when the video_download_info flag in
                            // the prefs of the same name is true.
                            if (adManager.app.getSharedPreferences("video_download_info", 0).getBoolean("video_download_info", false)) {
                                DebugLogger.log("导出过程前插屏展示成功 " + adManager.adId)
                            }
                        }
                    }
                }
            }
            else -> {
                // Bad window tokens and illegal states from the wrapped handler are swallowed; any
                // other exception propagates.
                try {
                    (target as Handler).handleMessage(msg)
                } catch (e: WindowManager.BadTokenException) {
                } catch (e: IllegalStateException) {
                }
            }
        }
    }
}
