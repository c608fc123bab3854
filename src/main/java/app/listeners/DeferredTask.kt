package app.listeners

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import androidx.core.app.NotificationManagerCompat
import com.android.billingclient.api.a0_2
import com.android.billingclient.api.b0_2
import com.android.billingclient.api.d0_2
import com.facebook.ads.MediaView
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.u_2
import com.google.firebase.installations.a_2
import com.google.firebase.messaging.r_2
import com.google.firebase.perf.metrics.AppStartTrace
import com.iab.omid.library.vungle.publisher.c_2
import com.obsavel.ijkplayer_ui.VideoFragmentController
import com.obsavel.ijkplayer_ui.service.MediaPlayerService
import java.io.Closeable
import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.util.ArrayDeque
import java.util.Date
import java.util.logging.Level
import org.stagex.danmaku.helper.SystemUtility
import app.adapter.ImageAdapter
import playback.PlaybackNotifications
import pool.PoolOwner
import requests.PoolRequest
import requests.PoolRequestImpl
import remove.watermark.watermarkremove.mvvm.ui.activity.EditVideoActivity
import config.ConfigFetcher

// Each mode runs a different deferred action on its target
class DeferredTask(val target:Any, val mode:Int):Runnable{
    /**
     * Modes 0, 9 and 11 post this same runnable again, so they keep running until their condition
     * fails.
     */
    override fun run() {
        when(mode){
            0->{
                (target as VideoFragmentController).apply {
                    val pos = setProgress()
                    if (!this.dragging && this.showing && this.player != null && this.player!!.isPlaying) {
                        // Waits until the next whole second of playback; at 2350 ms the delay is
                        // 1000 - 350 = 650 ms. Rescheduling stops while dragging, when hidden, or
                        // when paused.
                        this.postDelayed(this@DeferredTask, (1000 - pos % 1000).toLong())
                    }
                }
            }
            1->{
                (target as a0_2).apply {
                    this.e.a = 0
                    this.e.g = null
                    val billingResult = d0_2.k
                    this.e.h(b0_2.a(24, 6, billingResult))
                    this.a(billingResult)
                }
            }

            2->{
                (target as com.bumptech.glide.n_2).run {
                    this.e.b(this)
                }
            }

            3->{
                (target as r_2).run {
                    // This loop never ends; an interrupt is recorded again and the queue wait
                    // starts over, so this must run on its own thread.
                    while (true) {
                        try {
                            this.b((this.e as ReferenceQueue<*>).remove() as com.bumptech.glide.load.engine.c_2)
                        } catch (ex: InterruptedException) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
            }

            4->{
                (target as MediaView).run {
                    this.removeAllViews()
                    this.mAdComponentViewApi = null
                    this.mMediaViewApi = DynamicLoaderFactory.makeLoader(this.mConstructorParams.context).createMediaViewApi()
                    this.attachAdComponentViewApi(this.mMediaViewApi)
                    this.mMediaViewApi.initialize(this.mConstructorParams, this)
                }
            }

            5->{
                (target as View).apply {
                    (this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
                }
            }

            6->{
                // Errors from close() are logged at WARNING and not thrown, so a failed close does
                // not end the task.
                try {
                    (target as Closeable).close()
                } catch (ex: IOException) {
                    u_2.a.log(Level.WARNING, "thrown by close()", ex)
                } catch (ex: RuntimeException) {
                    u_2.a.log(Level.WARNING, "thrown by close()", ex)
                }
            }

            7->{
                (target as AppStartTrace).apply {
                    if (this.l == null) {
                        this.u = true
                    }
                }
            }

            8->{
                (target as WebView).destroy()
            }

            9->{
                (target as MediaPlayerService).run {
                    this.refreshState()
                    // Notification id 2018 is reused, so every refresh replaces the same
                    // notification.
                    NotificationManagerCompat.from(this.applicationContext)
                        .notify(
                            2018,
                            PlaybackNotifications.buildNotification(
                                this.applicationContext,
                                mediaInfo
                            )
                        )
                    if (MediaPlayerService.mediaPlayer != null) {
                        var pos = 0
                        if (MediaPlayerService.mediaPlayer!!.isPlaying) {
                            pos = MediaPlayerService.mediaPlayer!!.currentPosition.toInt()
                        }
                        // The handler is created on the main looper on first use and kept after
                        // that.
                        if (handler == null) {
                            handler = Handler(Looper.getMainLooper())
                        }
                        // Aims 100 ms past each whole second; at 2350 ms the delay is 1100 - 350 =
                        // 750 ms. While paused the position is taken as 0, so the delay is 1100
                        // ms.
                        handler!!.postDelayed(this@DeferredTask, (1100 - pos % 1000).toLong())
                    }
                }
            }

            10->{
                (target as PoolOwner).run {
                    this.dispatcher.run {
                        val request = PoolRequestImpl(this)
                        var adapter = this.adapter as ImageAdapter
                        request.adapter = adapter
                        (adapter.secondary as ArrayDeque<PoolRequest?>).offer(
                            request
                        )
                        // The request is queued first; a new run starts only when nothing is
                        // running, otherwise the running one will pick it up.
                        if (adapter.tertiary == null) {
                            adapter.executeNext()
                        }
                    }
                }
            }

            11->{
                (target as EditVideoActivity).run {
                    var current = 0
                    var total = 0
                    // Position and duration are read together under the playback lock, so they
                    // belong to the same moment.
                    synchronized(this.playbackLock()) {
                        current = binding.videoView.currentPosition
                        total = binding.videoView.duration
                    }
                    // A zero duration, such as before the video is prepared, would divide by zero,
                    // so the UI is left unchanged.
                    if (total > 0) {
                        val ratio = 1.0f * current / total
                        binding.seekBar.setProgress(ratio)
                        // The time text scales videoDuration by the ratio; at 3000 of 12000 ms it
                        // shows a quarter of videoDuration.
                        binding.timeText.setText(SystemUtility.a((videoDuration * ratio).toInt()))
                    }
                    if (binding.videoView.isPlaying) {
                        // Refreshes every 200 ms only while playing; after a pause the task is not
                        // posted again.
                        binding.videoView.postDelayed(this@DeferredTask, 200)
                    }
                }
            }


            else->{
                (target as ConfigFetcher).run {
                    if (this.canConnect()) {
                        val backoff = this.backoffStore.current()
                        // Until the backoff end time passes, the fetch is deferred instead of
                        // hitting the network.
                        if (Date(clock.currentTimeMillis()).before(backoff.endTime)) {
                            this.retryAfterBackoff()
                        } else {
                            val installationsApi = this.installations as a_2
                            val firstTask = installationsApi.e()
                            val secondTask = installationsApi.d()
                            // Continues only after both installation tasks finish, failed or not;
                            // the chained step then deals with either outcome.
                            val combinedTask = Tasks.whenAllComplete(firstTask, secondTask)
                                .continueWithTask(this.executor, com.applovin.exoplayer2.a.k_2(this, 12, firstTask, secondTask))
                            Tasks.whenAllComplete(combinedTask)
                                .continueWith(this.executor, v1.e_2(3, this, combinedTask))
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a mode 8 task, so running it destroys the publisher's d as a WebView.
     */
    constructor(publisher: c_2):this(publisher.d,8)
}
