/*
 * Click handler for subtitle dialogs: flag 0 empties the etSubtitleLoad text box and leaves the
 * dialog open, and any other flag dismisses the dialog.
 */
package app.floating

import android.view.View
import android.widget.EditText
import com.obsavel.ijkplayer_ui.view.CustomIjkDialog
import remove.picture.video.watermark.watermarkremove.R

class DialogDismissClickListener(private val dialog: CustomIjkDialog, private val flag: Int) : View.OnClickListener {

  override fun onClick(v: View?) {
    when (flag) {
      0 -> dialog.findViewById<EditText>(R.id.etSubtitleLoad).text.clear()
      else -> dialog.dismiss()
    }
  }

}
