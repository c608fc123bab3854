/*
 * A single Runnable whose mode picks which deferred UI action runs on target, which is cast to the
 * type that mode expects. Modes 0, 9 and 11 repost this same instance through the target's own
 * view or handler while playback goes on, so each forms a repeating progress loop that ends once
 * its condition fails. Modes 5 and 8 act once. A mode with no branch does nothing, and a target of
 * the wrong type throws ClassCastException at the cast.
 */
package app.listeners

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import androidx.core.app.NotificationManagerCompat
import com.obsavel.ijkplayer_ui.VideoFragmentController
import com.obsavel.ijkplayer_ui.service.MediaPlayerService
import org.stagex.danmaku.helper.SystemUtility
import playback.PlaybackNotifications
import remove.watermark.watermarkremove.mvvm.ui.activity.EditVideoActivity

// Each mode runs a different deferred action on its target
class DeferredTask(val target:Any, val mode:Int):Runnable{
    override fun run() {
        when(mode){
            0->{
                (target as VideoFragmentController).apply {
                    val pos = updateProgress()
                    // The loop keeps going only while the user is not dragging, the controller is
                    // showing and the player exists and is playing; if any of these is false, no
                    // repost happens and the ticks stop.
                    if (!this.seeking && this.showing && this.mediaPlayer != null && this.mediaPlayer.isPlaying) {
                        // The delay aligns the next run to the next multiple of 1000. If
                        // updateProgress returns 2350, the delay is 1000 - 350 = 650.
                        this.postDelayed(this@DeferredTask, (1000 - pos % 1000).toLong())
                    }
                }
            }
            // Mode 5 asks the input method service to show the soft keyboard for the target view,
            // once.
            5->{
                (target as View).apply {
                    (this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
                }
            }

            // Mode 8 destroys the WebView and does not reschedule.
            8->{
                (target as WebView).destroy()
            }

            9->{
                (target as MediaPlayerService).run {
                    this.getTimeText()
                    // The fixed id 2018 means each run replaces the same notification rather than
                    // adding a new one.
                    NotificationManagerCompat.from(this.applicationContext)
                        .notify(
                            2018,
                            PlaybackNotifications.buildNotification(
                                this.applicationContext,
                                videoPath
                            )
                        )
                    // Rescheduling depends on the static player; once it is null, this run posts
                    // the notification and the loop ends.
                    if (MediaPlayerService.mediaPlayer != null) {
                        var pos = 0
                        // While paused, pos stays 0, so the delay is a flat 1100.
                        if (MediaPlayerService.mediaPlayer!!.isPlaying) {
                            pos = MediaPlayerService.mediaPlayer!!.currentPosition.toInt()
                        }
                        if (handler == null) {
                            // The handler is created lazily on the main looper and kept on the
                            // service, so later runs reuse it.
                            handler = Handler(Looper.getMainLooper())
                        }
                        // For pos 4250 the delay is 1100 - 250 = 850, which lands about 100 past
                        // the next multiple of 1000.
                        handler!!.postDelayed(this@DeferredTask, (1100 - pos % 1000).toLong())
                    }
                }
            }

            11->{
                (target as EditVideoActivity).run {
                    var current = 0
                    var total = 0
                    // Position and duration are read together while holding playbackLock().
                    synchronized(this.playbackLock()) {
                        current = binding.videoView.currentPosition
                        total = binding.videoView.duration
                    }
                    // This guard keeps the ratio finite, because with total 0 the float division
                    // would give NaN or infinity.
                    if (total > 0) {
                        // For current 3000 and total 12000, the ratio is 0.25. The time text
                        // scales videoDuration, not total, by that ratio.
                        val ratio = 1.0f * current / total
                        binding.seekBar.setProgress(ratio)
                        binding.timeText.setText(SystemUtility.getTimeString((videoDuration * ratio).toInt()))
                    }
                    if (binding.videoView.isPlaying) {
                        // While the video plays, the bar is polled every 200; pausing ends the
                        // loop.
                        binding.videoView.postDelayed(this@DeferredTask, 200)
                    }
                }
            }

        }
    }
}
