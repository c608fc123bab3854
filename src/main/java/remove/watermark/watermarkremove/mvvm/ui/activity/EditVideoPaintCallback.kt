/*
 * Links painting over the video to playback. Touching down pauses the video and stops its progress
 * updates. Each drawn stroke marks the editor as edited and has the view model recompute edits
 * from the paint views.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import android.view.MotionEvent

import paintview.paintpadinterfaces.PaintViewCallBack

public class EditVideoPaintCallback(val activity: EditVideoActivity): PaintViewCallBack {

    override fun onTouchDown(event: MotionEvent?) {
        val a = activity
        a.videoController?.pausePlay()
        // Without removing the runnable, the progress updates would keep running while the video
        // is paused.
        a.binding.videoView.removeCallbacks(a.progressRunnable)
    }

    override fun onTouchUp(event: MotionEvent?) {}

    override fun onTouchMove(event: MotionEvent?) {}

    override fun onHasDraw() {
        activity.setEditState(true,false)
        activity.getViewModel().refreshHasEdits(activity.binding.paintContainer,activity.paintView,activity.erasePaintView)
    }
}
