/*
 * Keeps the doodle view's pinch zoom and adds a percentage label: it appears on begin, updates on
 * each scale step and hides on end. Each override calls super so the doodle behaviour is
 * unchanged.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import android.view.View

import cn.hzw.doodle.DoodleOnTouchGestureListener
import cn.hzw.doodle.DoodleView

import kotlin.math.roundToInt

class EditPhotoScaleListener(val activity: EditPhotoActivity,e_:DoodleView):
    DoodleOnTouchGestureListener(e_,null) {

    override fun onScale(detector: cn.forward.androids.ScaleGestureDetectorApi27): Boolean {
        activity.doodleView?.let {
            // Doodle scale is a factor, so 1.5 times 100 gives the label value 150.
            val scale = (it.doodleScale*100).roundToInt()
            activity.binding.tvScale.text = "$scale/%"

        }
        return super.onScale(detector)
    }

    override fun onScaleBegin(detector: cn.forward.androids.ScaleGestureDetectorApi27): Boolean {
        activity.binding.tvScale.visibility = View.VISIBLE
        return super.onScaleBegin(detector)
    }

    override fun onScaleEnd(detector: cn.forward.androids.ScaleGestureDetectorApi27) {
        activity.binding.tvScale.visibility = View.GONE
        super.onScaleEnd(detector)
    }
}
