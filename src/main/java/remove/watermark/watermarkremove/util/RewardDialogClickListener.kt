/*
 * Click handler for the rewarded-ad dialog, with its branch picked by isWatermarkRemove. Every
 * branch dismisses the dialog. Values 0 and 1 do only that. Value 2, negative values and values
 * above 3 also log a manual-close event. Value 3 may show the ad from RewardedAdManager's shared
 * instance.
 */
package remove.watermark.watermarkremove.util

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import app.dialog.DialogUtils
import app.dispatch.Analytics

import ads.RewardedAdManager

class RewardDialogClickListener(
    private val activity: AppCompatActivity,
    private val dialog: FeedbackDialog,
    private val isWatermarkRemove: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (isWatermarkRemove) {
            0 -> {
                DialogUtils.dismissDialogSafely(activity, dialog)
            }
            1 -> {
                DialogUtils.dismissDialogSafely(activity, dialog)
            }
            2 ->{
                DialogUtils.dismissDialogSafely(activity, dialog)
                Analytics.getContextInstance(activity).logAnalyticsEvent("激励弹窗手动关闭", "激励弹窗手动关闭");
            }
            3 -> {
                val rewardedAdManager = RewardedAdManager.getInstance()
                // The ad is shown only when it is already loaded and the ads gate c_2.f is
                // true. The dialog is dismissed in both cases.
                if (rewardedAdManager.loaded && com.bumptech.glide.c_2.f) {
                    Analytics.getContextInstance(activity).logAnalyticsEvent("激励弹窗选择免费解锁_总", "激励弹窗选择免费解锁_总");
                    Analytics.getContextInstance(activity).logAnalyticsEvent("激励弹窗选择免费解锁_手动", "激励弹窗选择免费解锁_手动");
                    // Both unlock events are logged only on the path that calls show(), never when
                    // the ad is skipped.
                    rewardedAdManager.show()
                }
                DialogUtils.dismissDialogSafely(activity, dialog)
            }
            else -> {
                DialogUtils.dismissDialogSafely(activity, dialog)
                Analytics.getContextInstance(activity).logAnalyticsEvent("激励弹窗手动关闭", "激励弹窗手动关闭");
            }
        }
    }


}
