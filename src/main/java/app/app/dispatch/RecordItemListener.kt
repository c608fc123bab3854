package app.dispatch

import android.view.View
import remove.watermark.watermarkremove.mvvm.model.bean.RecordBean

/** Receives clicks on the controls of a My Studio record row. */
interface RecordItemListener {
    /**
     * view is the control that was tapped, so one listener can tell a row's controls apart.
     */
    fun onRecordItemClick(view: View, position: Int, recordBean: RecordBean)
}
