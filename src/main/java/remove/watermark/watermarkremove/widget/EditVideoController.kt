/*
 * Drives playback through one play/pause image button instead of a full control bar.
 * setMediaPlayer supplies the player and setControllerView the button. Actions that need either
 * one do nothing while it is null. A click toggles playback, swaps the icon, tells the caller's
 * listener and logs an analytics event.
 */
package remove.watermark.watermarkremove.widget

import android.view.View
import android.widget.MediaController

import androidx.appcompat.widget.AppCompatImageView

import app.dispatch.Analytics
import player.VideoController

import remove.picture.video.watermark.watermarkremove.R

class EditVideoController : VideoController {

    private var playBtn: AppCompatImageView? = null
    private var player: MediaController.MediaPlayerControl? = null

    interface onClickListener {
        fun onPause()
        fun onPlay()
    }

    override fun isShowing(): Boolean {
        return playBtn?.visibility == View.VISIBLE
    }

    override fun show(timeout: Int) {
        playBtn?.visibility = View.VISIBLE
    }

    override fun hide() {
        playBtn?.visibility = View.GONE
    }

    override fun isLockButton(): Boolean {
        return false
    }

    override fun setMediaPlayer(player: MediaController.MediaPlayerControl?) {
        this.player = player
    }

    override fun setAnchorView(view: View?) {
    }

    override fun setEnabled(enabled: Boolean) {
    }

    fun showOnce(view: View?) {
    }

    // Toggles playback, updates the button icon and logs the matching event
    fun onPlayPauseClick(ivPlayPause: AppCompatImageView?, listener: onClickListener, v: View?) {
        // Copied to a local so the null check and the calls below act on one instance of the
        // mutable property.
        val mediaControl = player
        if (mediaControl != null) {
            // The icon is set to the action the next click will take, so it shows play after
            // pausing and pause after starting.
            if (mediaControl.isPlaying) {
                ivPlayPause?.setImageResource(R.drawable.ic_video_play)
                mediaControl.pause()
                listener.onPause()
                Analytics.getContextInstance(ivPlayPause?.context)
                    .logAnalyticsEvent("edit_video_click_pause", " 视频编辑主页功能区点击暂停视频")
            } else {
                ivPlayPause?.setImageResource(R.drawable.ic_video_pause)
                mediaControl.start()
                Analytics.getContextInstance(ivPlayPause?.context)
                    .logAnalyticsEvent("edit_video_click_play", " 视频编辑主页功能区点击播放视频")
                listener.onPlay()
                // After starting, the button is hidden and comes back only through show() or
                // show(timeout).
                hide()
            }
        }
    }

    fun updatePausePlay() {
        player?.let {
            if (it.isPlaying) {
                playBtn?.setImageResource(R.drawable.ic_video_pause)
            } else {
                playBtn?.setImageResource(R.drawable.ic_video_play)
            }
        }
    }

    /**
     * Unlike a button click, this neither notifies a listener nor logs an event; it only refreshes
     * the icon.
     */
    fun pausePlay() {
        player?.let {
            it.pause()
            updatePausePlay()
        }
    }

    fun show() {
        playBtn?.visibility = View.VISIBLE
    }

    fun setControllerView(playBtn: AppCompatImageView?, listener: onClickListener) {
        this.playBtn = playBtn
        // The handler reads the player field at click time, so this may run before setMediaPlayer.
        playBtn?.setOnClickListener { view -> onPlayPauseClick(playBtn, listener, view) }
    }
}
