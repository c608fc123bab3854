/*
 * Click handler for the confirm button of an edit exit dialog. It dismisses the dialog first, then
 * calls onComplete2 on the listener when one is given. It logs the video event when isVideo is 1
 * and the photo event for any other value.
 */
package remove.watermark.watermarkremove.util

import android.content.Context
import android.view.View

import app.dialog.DialogUtils
import app.dispatch.Analytics

class ExitDialogConfirmListener(
    private val context: Context,
    private val dialog: FeedbackDialog,
    private val onConfirmClick: ExitListener?,
    private val isVideo: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        DialogUtils.dismissDialogFromContext(context, dialog)
        onConfirmClick?.onComplete2()
        if (isVideo==1){
            Analytics.getContextInstance(context)
                .logAnalyticsEvent("edit_video_exit_dialog_yes" , " 视频编辑询问弹窗点击yes")
        }else{
            Analytics.getContextInstance(context)
                .logAnalyticsEvent("edit_photo_exit_dialog_yes" , " 图片编辑询问弹窗点击yes")
        }

    }


}
