package floatwindow

import android.view.View
import remove.picture.video.watermark.watermarkremove.R

/**
 * Posted to the floating window's handler by its SubtitleListener: kind 0 hides the subtitle line
 * of that floating view.
 */
class ViewRunnable(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        // Any other kind does nothing, and a view without the subtitle child is skipped by the
        // null check.
        if (kind == 0) {
            view.findViewById<View>(R.id.tvFloatSubtitle)?.visibility = View.GONE
        }
    }
}
