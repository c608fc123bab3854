/*
 * Handles two buttons on the processing screen, chosen by the action number: 0 asks the activity
 * to save, and any other value opens the VIP purchase screen tagged with the DEAL source and logs
 * that click.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import app.dispatch.Analytics
import android.content.Intent
import android.view.View
import remove.watermark.watermarkremove.util.FromTypeEnum

/**
 * 点击监听
 */
class MediaDealClickListener(val activity: MediaDealActivity, private val action: Int) :
    View.OnClickListener {
    companion object {
        private const val ACTION_SAVE: Int = 0//保存
    }

    override fun onClick(v: View?) {
        when (action) {
            ACTION_SAVE -> {
                activity.save()

            }
            else -> {
                //去VIP
                val fte = FromTypeEnum.DEAL
                val intent = Intent(activity, VipBuyActivity::class.java)
                // The DEAL source index goes under the fromType extra; the event is logged after
                // the launch is requested.
                intent.putExtra("fromType", fte.typeIndex)
                activity.startActivity(intent)
                Analytics.getContextInstance(activity.baseContext)
                    .logAnalyticsEvent("点击导出过程页VIP图标", "点击导出过程页VIP图标")

            }
        }
    }
}
