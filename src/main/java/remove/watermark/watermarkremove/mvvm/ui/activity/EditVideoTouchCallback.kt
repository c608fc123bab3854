/*
 * Pauses the video on touch and records edits after a stroke, as the paint callback does. It also
 * acts as an exit listener that passes completion on to the activity's exit handling.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import android.view.MotionEvent

import paintview.paintpadinterfaces.PaintViewCallBack

import remove.watermark.watermarkremove.util.ExitListener

class EditVideoTouchCallback (val activity: EditVideoActivity): ExitListener, PaintViewCallBack {
    override fun onTouchDown(event: MotionEvent?) {
        val a = activity
        a.videoController?.pausePlay()
        // Progress updates stop together with playback, so the time display stays fixed while
        // drawing.
        a.binding.videoView.removeCallbacks(a.progressRunnable)

    }

    override fun onTouchUp(event: MotionEvent?) {
    }

    override fun onTouchMove(event: MotionEvent?) {
    }

    /**
     * The end of the exit flow is passed on to handleExit on the activity.
     */
    override fun onComplete2() {
        activity.handleExit()
    }

    override fun onHasDraw() {
        activity.setEditState(true,false)
        // The edit state is set first, then the view model recomputes edits from the container and
        // both paint views.
        activity.getViewModel().refreshHasEdits(activity.binding.paintContainer,activity.paintView,activity.erasePaintView)
    }
}
