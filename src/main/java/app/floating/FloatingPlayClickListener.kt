package app.floating

import android.content.Context
import android.view.View
import android.widget.ImageButton
import app.listeners.PlaybackManager
import remove.picture.video.watermark.watermarkremove.R

/**
 * Mode 0 closes the floating window, 1 plays the next video of the playlist and anything else the
 * previous one.
 */
class FloatingPlayClickListener(val context: Context,
                                val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> FloatingWindow.close(context)
            1 -> {
                PlaybackManager.getInstance(context).playNext(FloatingWindow.videoData?.videoPath, true)
                // Next and previous both reset the button to tag 0 and icon level 0.
                FloatingWindow.floatingView?.findViewById<ImageButton>(R.id.imbFloatingPlay)?.tag = 0
                FloatingWindow.floatingView?.findViewById<ImageButton>(R.id.imbFloatingPlay)?.setImageLevel(0)
            }
            else -> {
                PlaybackManager.getInstance(context).playPrevious(FloatingWindow.videoData?.videoPath)
                FloatingWindow.floatingView?.findViewById<ImageButton>(R.id.imbFloatingPlay)?.tag = 0
                FloatingWindow.floatingView?.findViewById<ImageButton>(R.id.imbFloatingPlay)?.setImageLevel(0)
            }
        }
    }
}
