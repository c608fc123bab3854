/*
 * Starts ad setup for an activity inside launchWithHandlers, and does nothing when the activity is
 * null or c_2.f is false. It initializes VideoAdController and registers with AdDismissHelper. It
 * then fills AdControllerSlot slots 1, 0 and 2, loading ads into the first two.
 */
package remove.watermark.watermarkremove.ads.utils

import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.c_2
import remove.watermark.maincomponent.base.BaseViewModel
import remove.watermark.maincomponent.base.launchWithHandlers
import ads.VideoAdController
import ads2.AdDismissHelper
import ads2.AdControllerSlot
import display.ScreenUtil

/** 广告的加载 */
class AdsViewModel: BaseViewModel() {

    fun loadAds(activity: FragmentActivity?) {
        activity?.let {
            if(c_2.f) {
                launchWithHandlers({
                    VideoAdController.getInstance().init(it)
                    AdDismissHelper.getInstance().register(it)
                    // Each slot is created only when absent, so repeated calls reuse it and only
                    // reload.
                    if (AdControllerSlot.getSlot1() == null) {
                        AdControllerSlot.setSlot1(AdControllerSlot(1))
                    }
                    AdControllerSlot.getSlot1().loadAd(it)
                    if (AdControllerSlot.getSlot0() == null) {
                        AdControllerSlot.setSlot0(AdControllerSlot(0))
                    }
                    AdControllerSlot.getSlot0().loadAd(it)
                    val width = ScreenUtil.getScreenWidth(it)
                    if (AdControllerSlot.getSlot2() == null) {
                        AdControllerSlot.setSlot2(AdControllerSlot(2))
                    }
                    // The height passed is the screen width converted to dp and rounded. For
                    // example, 1080 px at density 2.75 gives 393.
                    AdControllerSlot.getSlot2()
                        .setHeight(it, (0.5f + width / it.resources.displayMetrics.density).toInt())
                }, {}, {})
            }
        }
    }

}
