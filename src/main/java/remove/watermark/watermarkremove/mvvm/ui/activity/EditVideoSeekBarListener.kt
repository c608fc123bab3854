/*
 * Turns seek bar progress into brush sizes for the video editor. Mode 0 drives the erase panel's
 * eraser. Any other mode drives the brush panel's pen or eraser, depending on which tool is
 * selected. A size preview is shown during the drag and resized to match.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import android.view.View
import android.widget.SeekBar

class EditVideoSeekBarListener(val activity: EditVideoActivity, val mode:Int):
    SeekBar.OnSeekBarChangeListener {
    /**
     * This runs for both user drags and programmatic changes, since fromUser is not checked.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when(mode){
            0->erase(progress)
            else->pencil(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        when(mode){
            0->activity.binding.viewBrushSize.visibility = View.VISIBLE
            else->activity.binding.viewBrushSize.visibility = View.VISIBLE
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        when(mode){
            0->activity.binding.viewBrushSize.visibility = View.GONE
            else->activity.binding.viewBrushSize.visibility = View.GONE
        }
    }

    private fun pencil(progress: Int){
        // A selected tool icon sends the value to the pen; otherwise it goes to the eraser of the
        // same paint view. Either size is also stored on the activity.
        if(activity.binding.layoutBrush.ivTool.isSelected){
            activity.paintView?.setPenSize(progress)
            activity.penSize = progress
        }else{
            activity.paintView?.setEraserSize(progress)
            activity.eraserSize = progress
        }
        // Progress is used as pixels, so progress 40 gives a 40 by 40 preview.
        val lp = activity.binding.viewBrushSize.layoutParams
        lp.width = progress
        lp.height = progress
        activity.binding.viewBrushSize.layoutParams = lp
    }

    private fun erase(progress: Int){
        val a = activity
        // When the erase tool is not selected, progress changes nothing, not even the preview.
        if(a.binding.layoutErase.ivTool.isSelected){
            a.erasePaintView?.setEraserSize(progress)
            a.erasePaintSize = progress
            val lp = a.binding.viewBrushSize.layoutParams
            lp.width = progress
            lp.height = progress
            a.binding.viewBrushSize.layoutParams = lp
        }
    }
}
