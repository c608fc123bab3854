/*
 * Reacts to doodle strokes on the photo editor: the first stroke hides the guide, and each
 * finished stroke saves state and refreshes the controls.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import android.view.View

import cn.hzw.doodle.DoodleOnTouchGestureListener

class EditPhotoDrawListener(val activity: EditPhotoActivity):DoodleOnTouchGestureListener.IDrawListener {
    override fun onDrawStartListener() {
        val a = activity
        // The visibility check makes this hide-and-refresh run only once.
        if(a.binding.layoutGuide.visibility==View.VISIBLE){
            a.binding.layoutGuide.visibility = View.GONE
            a.onGuideHidden()
            a.refreshToolState()
        }
    }



    override fun onDrawEndListener() {
        val a = activity
        // State is saved first so the undo and redo refresh includes this stroke.
        a.getViewModel().saveState(a.doodleView)
        a.refreshUndoRedo()
        a.refreshSaveState()
    }
}
