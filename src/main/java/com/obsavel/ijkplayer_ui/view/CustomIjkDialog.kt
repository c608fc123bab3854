/*
 * Shows a dialog with the given layout, using either the CustomIjkDialog style or a theme the
 * caller chooses. On dismiss, if a TextView holds focus, it hides the soft keyboard first.
 */
package com.obsavel.ijkplayer_ui.view

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import remove.picture.video.watermark.watermarkremove.R

class CustomIjkDialog : Dialog {
    constructor(context: Context, layout: Int) : super(context, R.style.CustomIjkDialog) { // 调用自定义样式的构造方法
        setContentView(layout)
        val window = window
        // window!! throws if the dialog has no window.
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
    }

    constructor(context: Context, layout: Int, themeId: Int) : super(context, themeId) {
        // 调用自定义样式的构造方法
        setContentView(layout)
        val window = window
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun dismiss() {
        if (currentFocus is TextView) {
            var  imm : InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
            val currentFocus = currentFocus
            // This uses the focused view's window token and runs before super.dismiss, while the
            // view is still attached.
            imm.hideSoftInputFromWindow((currentFocus as TextView).windowToken, 0)
        }
        super.dismiss()
    }
}
