package remove.watermark.watermarkremove.util

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * A plain dialog showing the view its caller built (the app's dialogs are made this way), 85 % of
 * the screen wide.
 */
class FeedbackDialog(context: Context, view: View) : Dialog(context) {
    init {
        // This must come before setContentView; Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
        // The transparent window lets the caller's view show its own background and corners.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Example: a 1080 px wide screen gives a dialog 918 px wide, as tall as its content.
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.85f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
