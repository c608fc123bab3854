/*
 * Click handler that dismisses the given FeedbackDialog through DialogUtils, using the stored
 * context. Every branch of the when on type, including else, makes the same call, so the type
 * value does not change the result.
 */
package remove.watermark.watermarkremove.util

import android.content.Context
import android.view.View

import app.dialog.DialogUtils

class DialogDismissClickListener(
    private val context: Context,
    private val dialog: FeedbackDialog,
    private val type:Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                DialogUtils.dismissDialogFromContext(context, dialog)
            }
            1 -> {
                DialogUtils.dismissDialogFromContext(context, dialog)
            }
            2 -> {
                DialogUtils.dismissDialogFromContext(context, dialog)
            }
            else -> {
                DialogUtils.dismissDialogFromContext(context, dialog)
            }
        }
    }


}
