/*
 * Answers clicks in a subtitle dialog, with the mode set by constructor argument order: context
 * first gives mode 1, dialog first gives mode 0.
 */
package app.floating

import android.content.Context
import android.view.View
import android.widget.Switch
import com.obsavel.ijkplayer_ui.event.OnSubtitleRefreshEvent
import com.obsavel.ijkplayer_ui.view.CustomIjkDialog
import eventbus.AppEventBus
import remove.picture.video.watermark.watermarkremove.R

// Mode 0 stores the subtitle switch state and broadcasts it, mode 1 closes the dialog.
class SubtitleSwitchListener : View.OnClickListener {
    @JvmField
    val mode: Int
    @JvmField
    val context: Context?
    @JvmField
    val dialog: CustomIjkDialog

    constructor(context: Context?, dialog: CustomIjkDialog) {
        mode = 1
        this.context = context
        this.dialog = dialog
    }

    constructor(dialog: CustomIjkDialog, context: Context?) {
        mode = 0
        this.dialog = dialog
        this.context = context
    }

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // The switch is read at click time. A null context skips storing key_sub_open in
                // Pref, but the refresh event is still posted with that state.
                val isChecked = dialog.findViewById<Switch>(R.id.swhDialogSubtitle).isChecked()
                if (context != null) {
                    context.getSharedPreferences("Pref", 0).edit().putBoolean("key_sub_open", isChecked).apply()
                }
                AppEventBus.getDefault().post(OnSubtitleRefreshEvent(isChecked))
            }
            else -> {
                // Closing goes through SubtitleDialogs.dismissSafely with the stored context,
                // which may be null.
                SubtitleDialogs.dismissSafely(context, dialog)
            }
        }
    }
}
