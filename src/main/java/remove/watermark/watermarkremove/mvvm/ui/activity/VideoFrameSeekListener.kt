/*
 * Moves playback to the point picked on the frame seek bar and shows that time; the pixel-based
 * callback does nothing.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import android.view.MotionEvent
import android.view.View

import org.stagex.danmaku.helper.SystemUtility

import remove.watermark.watermarkremove.widget.VideoFrameSeekBar

class VideoFrameSeekListener(val activity: EditVideoActivity): VideoFrameSeekBar.OnSeekBarListener {
    override fun onSeekBar(bar: VideoFrameSeekBar?, startP: Float) {
        val a = activity
        // startP is a fraction of the duration, so 0.25 of a duration of 60000 seeks to 15000.
        a.binding.videoView.seekTo((a.videoDuration * startP).toInt())
        a.binding.tvCurrentTime.text = SystemUtility.getTimeString((a.videoDuration * startP).toInt())
        // Seeking hides the cover image so the video frame is visible.
        if(a.binding.ivCover.visibility==View.VISIBLE){
            a.binding.ivCover.visibility = View.GONE
        }
    }

    override fun onSeekBar(bar: VideoFrameSeekBar?, rightSlidePx: Float, slidePx: Float, activePointerId: Int, event: MotionEvent?) {

    }
}
