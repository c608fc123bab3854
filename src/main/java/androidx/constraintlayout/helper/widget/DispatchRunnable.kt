/*
 * Runs one deferred action on a single target object, chosen by an integer code, so that many
 * unrelated jobs can be posted as one Runnable type. The run method casts target to the type its
 * kind expects. It then either calls that object directly or hands off to one of three private
 * helpers, which persist a string queue, cache a video thumbnail or flush changed keys. A kind
 * paired with the wrong target fails with ClassCastException when run executes, not when the
 * object is built. Two cases show rewarded ads after dismissing a progress dialog, and the helpers
 * lock shared objects against other code that locks the same objects.
 */
package androidx.constraintlayout.helper.widget

import app.dispatch.Analytics
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.util.ArrayMap
import androidx.room.InvalidationTracker
import app.floating.BitmapMemoryCache
import app.floating.FloatingWindow
import ads.RewardedAdManager
import ads.RewardedInterstitialManager
import app.floating.SubtitleManager
import com.applovin.exoplayer2.m.a.i_2
import com.github.wtekiela.opensub4j.impl.OpenSubtitlesClientImpl
import com.google.firebase.messaging.d0_2
import com.google.firebase.messaging.m_2
import com.google.firebase.messaging.s_2
import com.vungle.ads.internal.util.h_2
import com.obsavel.ijkplayer_ui.VideoFragmentController
import debug.DebugLogger
import execution.TaskExecutor
import loader.ContentLoader
import logging.AppLog
import metadata.KeysMap
import metadata.MetaDataStore
import playback.PlaybackNotifications
import subscription.Subscriber
import userdata.UserMetadata
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import remove.watermark.maincomponent.base.BaseApplication
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.app.ConfigSDKUtils
import remove.watermark.watermarkremove.app.RemoveWaterMarkApplication
import remove.watermark.watermarkremove.util.FeedbackDialog

/** Runs one of several deferred actions on [target]; [kind] selects which one. */
class DispatchRunnable(
    val target: Any,
    val kind: Int
) : Runnable {

    override fun run() {
        // Kind picks exactly one branch. Any value outside 0 to 18, negatives included, falls to
        // the else branch, so its target must be a ContentLoader.
        when (kind) {
            0 -> (target as Carousel).refresh()
            1 -> (target as InvalidationTracker).refreshVersionsAsync()
            2 -> (target as VideoFragmentController).hide()
            // LottieTask hands its result to its listeners itself; the listener sets are private to it.
            3 -> Unit
            4 -> com.applovin.exoplayer2.a.a_2.x(target as com.applovin.exoplayer2.a.a_2)
            5 -> i_2.a(target as i_2)
            6 -> com.applovin.exoplayer2.ui.d_2.b(target as com.applovin.exoplayer2.ui.d_2)
            7 -> saveQueue()
            8 -> {
                val taskCompletionSource = target as d0_2
                // The result is set on b only after a.getAction() returns. If that call throws,
                // trySetResult is never reached.
                taskCompletionSource.a.getAction()
                taskCompletionSource.b.trySetResult(null)
            }
            9 -> h_2.a(target as h_2)
            10 -> cacheVideoThumbnail()
            11 -> FloatingWindow.refreshPlayback(target as Context, true)
            12 -> {
                val manager = target as SubtitleManager
                try {
                    (manager.client as OpenSubtitlesClientImpl).logout()
                    // This is reached only if logout returns normally. If logout throws, the catch
                    // absorbs it and client keeps its old value.
                    manager.client = null
                } catch (e: Throwable) {
                    e.toString()
                }
            }
            13 -> {
                val rewardedAdManager = target as RewardedAdManager
                // If the activity is finishing, the whole case is skipped, with no dialog
                // dismissal, logging or show.
                if (!rewardedAdManager.activity.isFinishing) {
                    val progressDialog = rewardedAdManager.progressDialog
                    if (progressDialog != null && progressDialog.isShowing) {
                        try {
                            rewardedAdManager.progressDialog.dismiss()
                        } catch (e: Throwable) {
                            AppLog.d("n", e.toString())
                        }
                    }
                    var context: Context? = rewardedAdManager.app
                    var canDebug = false
                    // The debuggable state is cached. 1 means debuggable, 0 means not, and any
                    // other value means not yet known, which triggers the lookup below.
                    val debuggableState = CommonUtils.debuggableState
                    if (debuggableState == 1) {
                        canDebug = true
                    } else if (debuggableState != 0) {
                        if (context == null) {
                            context = BaseApplication.getInstance().applicationContext
                        }
                        try {
                            val info = context?.applicationInfo
                            // Counts as debuggable unless the info is present and lacks the debuggable flag
                            canDebug = !(info != null && info.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0)
                            // The result is stored so later runs take the fast branch. For
                            // example, an app built with FLAG_DEBUGGABLE stores 1 and logs the ad
                            // id every time. If reading applicationInfo throws, canDebug stays
                            // false and the state stays unknown, so the next run checks again.
                            CommonUtils.debuggableState = if (canDebug) 1 else 0
                        } catch (e: Exception) {
                            AppLog.d("AppUtils", e.toString())
                        }
                    }
                    if (canDebug) {
                        DebugLogger.instance.log("激励广告触发--AdId=${rewardedAdManager.adId}")
                    }
                    rewardedAdManager.rewardedAd.setFullScreenContentCallback(rewardedAdManager.eventListener)
                    Analytics.getInstance(rewardedAdManager.activity)
                    Analytics.logEvent("普通激励广告触发", "普通激励广告触发")
                    val rewardedAd = rewardedAdManager.rewardedAd
                    val activity = rewardedAdManager.activity
                    // The elvis returns leave run entirely, so a null activity or analytics skips
                    // show. By then the callback has already been set and the event already
                    // logged.
                    rewardedAd?.show(activity ?: return, rewardedAdManager.analytics ?: return)
                }
            }
            14 -> {
                val rewardedInterstitialManager = target as RewardedInterstitialManager
                if (!rewardedInterstitialManager.activity.isFinishing) {
                    val progressDialog = rewardedInterstitialManager.progressDialog
                    if (progressDialog != null && progressDialog.isShowing) {
                        try {
                            rewardedInterstitialManager.progressDialog.dismiss()
                        } catch (e: Throwable) {
                            AppLog.d("AdmobRewardAd", e.toString())
                        }
                    }
                    Analytics.getInstance(rewardedInterstitialManager.activity)
                    Analytics.logEvent("插页式激励广告触发", "插页式激励广告触发")
                    val interstitialAd = rewardedInterstitialManager.rewardedInterstitialAd
                    val activity = rewardedInterstitialManager.activity
                    // This mirrors kind 13 without the debug log or the callback setup. A null
                    // activity or loadTimer returns from run before show.
                    interstitialAd?.show(activity ?: return, rewardedInterstitialManager.loadTimer ?: return)
                }
            }
            15 -> ConfigSDKUtils.initSDK(target as RemoveWaterMarkApplication)
            16 -> writePendingKeys()
            17 -> (target as FeedbackDialog).dismiss()
            18 -> {
                val subscriber = target as Subscriber
                val callback = androidx.core.view.inputmethod.a_2(subscriber, 27)
                (subscriber.executor as TaskExecutor).execute(callback)
            }
            else -> ContentLoader.load(target as ContentLoader)
        }
    }

    /** Writes the queued items, each followed by the separator, to shared preferences. */
    @Suppress("UNCHECKED_CAST")
    private fun saveQueue() {
        val requestQueue = target as s_2
        // Locking the deque keeps other code that locks it from changing it during the loop. For
        // example, items a and b with separator ";" give "a;b;", so the stored value always ends
        // with the separator, and an empty deque stores an empty string.
        synchronized(requestQueue.d as ArrayDeque<String>) {
            val editor = (requestQueue.a as SharedPreferences).edit()
            val key = requestQueue.b_3 as String
            val builder = StringBuilder()
            for (item in requestQueue.d as ArrayDeque<String>) {
                builder.append(item)
                builder.append(requestQueue.c as String)
            }
            // Commit writes synchronously while the lock is still held, so the stored string
            // matches the deque as iterated here.
            editor.putString(key, builder.toString()).commit()
        }
    }

    /**
     * Creates the video thumbnail, puts it in the memory cache
     * and removes the path from the pending loads.
     */
    private fun cacheVideoThumbnail() {
        val key = target as String
        // Create video thumbnail.
        val thumbnail: Bitmap? = ThumbnailUtils.createVideoThumbnail(key, MediaStore.Video.Thumbnails.MINI_KIND)

        // Add to memory cache.
        if (thumbnail != null) {
            // Locking on the cache class keeps this put from interleaving with other code that
            // locks the same class.
            synchronized(BitmapMemoryCache::class.java) {
                BitmapMemoryCache.cache.put(key, thumbnail)
            }
        }

        // Remove from pending loads.
        if (null != PlaybackNotifications.pendingLoads && null != PlaybackNotifications.pendingLoads.get()) {
            @Suppress("UNCHECKED_CAST")
            (PlaybackNotifications.pendingLoads.get() as ArrayMap<String, Any?>).remove(key)
        }
    }

    /** Writes the keys to the metadata store if they were marked as changed. */
    @Suppress("UNCHECKED_CAST")
    private fun writePendingKeys() {
        val collector = target as m_2
        (collector.d as AtomicReference<Any?>).set(null)
        var results: Map<String, String>? = null
        synchronized(collector) {
            // Keys are read only when marked, and the mark is cleared in the same locked block. Of
            // two runs racing here, only one sees the mark and writes.
            if ((collector.c as AtomicMarkableReference<KeysMap>).isMarked) {
                results = (collector.c as AtomicMarkableReference<KeysMap>).reference.getKeys()
                val keysReference = collector.c as AtomicMarkableReference<KeysMap>
                // The same map is kept and only the mark is cleared, so later marking by other
                // code starts a new write.
                keysReference.set(keysReference.reference, false)
            }
        }
        val keyData = results
        // The write happens after the lock is released, so writeKeyData never runs while holding
        // collector. A null value means nothing was marked.
        if (null != keyData) {
            val userMetadata = collector.e as UserMetadata
            (userMetadata.metaDataStore as MetaDataStore).writeKeyData(
                userMetadata.sessionIdentifier as String, keyData, collector.b
            )
        }
    }
}
