/*
 * Click handler for a dialog shown over MediaDealSuccessActivity, which it reads from
 * activityHolder's value. Both branches set dialogClicked and dismiss the dialog; id 0 does
 * nothing more. When activityHolder is null, no flag is set and no upload starts, but the dialog
 * is still dismissed.
 */
package remove.watermark.watermarkremove.util

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import app.dialog.DialogUtils
import app.dispatch.Analytics

import remove.watermark.watermarkremove.mvvm.ui.activity.MediaDealSuccessActivity

class MediaDealClickListener(
    private val activityHolder: Analytics?,
    private val activity: AppCompatActivity,
    private val dialog: FeedbackDialog,
    private val id:Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (id) {
            0 -> {
                activityHolder?.apply {
                    (value as MediaDealSuccessActivity).dialogClicked = true
                }
                DialogUtils.dismissDialogSafely(activity, dialog)
            }
            else -> {
                // Any id other than 0 also starts an upload of the activity's current videoData.
                activityHolder?.apply {
                    // The value must hold a MediaDealSuccessActivity, or this cast throws.
                    val mediaActivity = value as MediaDealSuccessActivity
                    mediaActivity.dialogClicked = true
                    mediaActivity.uploadViewModel.uploadFile(mediaActivity, mediaActivity.videoData)
                }
                DialogUtils.dismissDialogSafely(activity, dialog)
            }
        }
    }


}
