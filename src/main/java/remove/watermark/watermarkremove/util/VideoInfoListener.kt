/*
 * Info listener for a VideoView that clears the view's background once the player reports that
 * rendering has started.
 */
package remove.watermark.watermarkremove.util

import android.graphics.Color
import android.media.MediaPlayer
import android.widget.VideoView

// set background color transparent on first frame
class VideoInfoListener(private val videoView: VideoView) :
    MediaPlayer.OnInfoListener {
    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            videoView.setBackgroundColor(Color.TRANSPARENT)
        }
        // Returns true for every info event, including those it ignores.
        return true
    }
}
