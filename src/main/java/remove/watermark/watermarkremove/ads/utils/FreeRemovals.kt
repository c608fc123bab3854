package remove.watermark.watermarkremove.ads.utils

import ads.RewardedAdManager
import ads.RewardedInterstitialManager
import androidx.appcompat.app.AppCompatActivity
import app.dialog.DialogUtils
import app.util.Vip
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import remove.watermark.maincomponent.base.BaseApplication
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.ads.event.AdEvent
import remove.watermark.watermarkremove.util.FromTypeEnum

/**
 * The free removals of a user who is not VIP: "remove_count", seeded by
 * NetViewModel.getShuffleAdType. One process-wide subscriber, registered by the application.
 */
object FreeRemovals {
    /** Takes one before a removal; with none left shows the VIP dialog and returns false. */
    fun take(activity: AppCompatActivity, fromTypeEnum: FromTypeEnum): Boolean {
        if (Vip.check(activity)) return true
        val left = CommonUtils.getInt(activity, "remove_count", 0)
        if (left <= 0) {
            // The reward its dismiss offers shows over this screen.
            RewardedAdManager.getInstance().activity = activity
            RewardedInterstitialManager.getInstance().activity = activity
            DialogUtils.showVipBuyDialog(activity, fromTypeEnum)
            return false
        }
        CommonUtils.saveInt(activity, left - 1, "remove_count")
        return true
    }

    /** A watched rewarded ad adds "ad_unlock_count" removals, as the reward dialog tells. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AdEvent) {
        if (event.tag != AdEvent.EARNED_REWARD) return
        val context = BaseApplication.getInstance()
        val left = CommonUtils.getInt(context, "remove_count", 0)
        CommonUtils.saveInt(context, left + CommonUtils.getInt(context, "ad_unlock_count", 1), "remove_count")
    }
}
