package remove.watermark.watermarkremove.mvvm.ui.activity

import app.dispatch.Analytics
import android.content.Intent
import android.view.View

/**
 * 点击监听
 */
class MediaDealSuccessClickListener(val activity: MediaDealSuccessActivity, private val action: Int) :
    View.OnClickListener {
    companion object {
        private const val ACTION_HOME: Int = 0//返回主页
    }

    override fun onClick(v: View?) {
        // Action 0 goes back to the main screen, closing the screens above it, and logs the home
        // click. Any other value logs the trigger first and then shows an interstitial.
        when (action) {
            ACTION_HOME -> {
                activity.startActivity(Intent(activity, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                activity.finish()

                //上报
                Analytics.getContextInstance(activity).logAnalyticsEvent(
                    "edit_video_success_click_home",
                    " 视频编辑保存成功页点击到主页"
                )

            }
            else -> {
                //播放插屏
                Analytics.getContextInstance(activity)
                    .logAnalyticsEvent("播放插屏触发", "播放插屏触发")
                activity.showInterstitial()
            }
        }
    }
}
