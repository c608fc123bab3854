/*
 * Keeps the two tip text views of the how-to detail screen in step with the banner page currently
 * selected; scroll callbacks are ignored.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import com.youth.banner.listener.OnPageChangeListener
import remove.watermark.watermarkremove.mvvm.model.bean.HowUseBannerBean

/**
 * tip变更
 */
class HowUseDetailPageListener(val activity: HowUseDetailActivity) : OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // The position indexes activity.data directly, so every page position must hold a
        // HowUseBannerBean, or the lookup or the cast throws.
        val data = activity.data[position] as HowUseBannerBean
        activity.binding.tvTip1.text = data.tip1
        activity.binding.tvTip2.text = data.tip2
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
