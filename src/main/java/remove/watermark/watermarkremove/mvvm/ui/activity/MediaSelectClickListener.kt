/*
 * Handles two buttons on the media selection screen by action number: 0 closes the screen, and any
 * other value opens the VIP purchase screen tagged with the MEDIA source and logs that click.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import app.dispatch.Analytics
import android.content.Intent
import android.view.View
import remove.watermark.watermarkremove.util.FromTypeEnum

/**
 * 点击监听
 */
class MediaSelectClickListener(val activity: MediaSelectActivity, private val action: Int) :
    View.OnClickListener {
    companion object {
        private const val ACTION_CLOSE: Int = 0//关闭
    }

    override fun onClick(v: View?) {
        when (action) {
            ACTION_CLOSE -> {
                activity.finish()
            }
            else -> {
                //去VIP
                val fte = FromTypeEnum.MEDIA
                val intent = Intent(activity, VipBuyActivity::class.java)
                // Same fromType extra key as the other VIP entry points, carrying the MEDIA index
                // here.
                intent.putExtra("fromType", fte.typeIndex)
                activity.startActivity(intent)
                Analytics.getContextInstance(activity.baseContext)
                    .logAnalyticsEvent("点击选择文件页VIP图标", "点击选择文件页VIP图标")
            }
        }
    }
}
