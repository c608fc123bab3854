/*
 * Starts and stops the video editor's progress updates as the player controller reports play and
 * pause.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import android.view.View

import remove.watermark.watermarkremove.widget.EditVideoController

class EditVideoControlListener(val activity: EditVideoActivity): EditVideoController.onClickListener {
    override fun onPause() {
        activity.binding.videoView.removeCallbacks(activity.progressRunnable)
    }

    override fun onPlay() {
        val a = activity
        a.binding.ivCover.visibility = View.GONE
        // A delay of zero queues the runnable for the next pass of the message loop instead of
        // running it at once.
        a.binding.videoView.postDelayed(a.progressRunnable, 0)
    }
}
