/*
 * Drives the video editor from player events. On prepare it stores the duration, fills in the time
 * labels, loads the seek bar's frames and starts progress updates. On completion it calls start
 * again and reposts the progress updates.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import android.view.View

import org.stagex.danmaku.helper.SystemUtility

import tv.danmaku.ijk.media.player.IMediaPlayer

class VideoPlayerListener(val activity: EditVideoActivity): IMediaPlayer.OnPreparedListener,
    IMediaPlayer.OnCompletionListener {
    override fun onPrepared(mp: IMediaPlayer) {
        val a = activity
        // The duration is stored on the activity because the frame seek listener multiplies it by
        // the seek fraction.
        a.videoDuration = mp.duration
        a.binding.tvCurrentTime.text = SystemUtility.getTimeString(0)
        a.binding.tvTotalTime.text = SystemUtility.getTimeString(a.videoDuration.toInt())
        a.binding.videoFrameSeekBar.setVideoDurationAndGetVideoFrame(a.videoDuration)
        a.videoController?.hide()
        a.videoController?.updatePausePlay()
        a.binding.ivCover.visibility = View.GONE
        // Progress updates start only after preparation, once the duration is known.
        a.binding.videoView.postDelayed(a.progressRunnable, 0)
    }

    override fun onCompletion(mp: IMediaPlayer) {
        val a = activity
        a.binding.videoView.start()
        a.videoController?.hide()
        a.videoController?.updatePausePlay()
        a.binding.videoView.postDelayed(a.progressRunnable, 0)
    }
}
