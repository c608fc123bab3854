/*
 * Prepared listener that first forwards to an optional delegate, then installs VideoInfoListener
 * on the view and starts playback.
 */
package remove.watermark.watermarkremove.util

import android.media.MediaPlayer
import android.widget.VideoView

class VideoPreparedListener(
    val delegate: MediaPlayer.OnPreparedListener?,
    private val videoView: VideoView
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        delegate?.onPrepared(mp)
        videoView.setOnInfoListener(VideoInfoListener(videoView))
        videoView.start()
    }
}
