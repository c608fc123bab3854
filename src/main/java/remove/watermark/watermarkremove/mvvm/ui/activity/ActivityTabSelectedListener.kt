/*
 * Switches the pager to the tapped tab and logs an analytics event for that tab, with the
 * constructor's type choosing which screen it serves. Type 0 expects a MediaSelectActivity and any
 * other value expects a RecordActivity. Each branch casts the stored activity to that screen, so
 * passing a mismatched activity throws a ClassCastException.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import app.dispatch.Analytics
import remove.watermark.maincomponent.base.BaseActivity
import remove.watermark.watermarkremove.widget.CustomViewPager
import tabs.PagerTab
import tabs.PagerTabSelectedListener

/**
 * tab选中
 */
class ActivityTabSelectedListener(val activity: BaseActivity, pager: CustomViewPager, private val type: Int) :
    PagerTabSelectedListener(pager) {
    companion object {
        /**
         * The only named type; every other value falls through to the RecordActivity branch.
         */
        private const val TYPE_MEDIA_SELECT: Int = 0//MediaSelectActivity
    }

    override fun onTabSelected(tab: PagerTab) {
        when (type) {
            TYPE_MEDIA_SELECT -> {
                // The page changes before the cast, so the pager still moves even if the cast then
                // fails.
                viewPager.currentItem = tab.position

                val mediaSelectActivity = activity as MediaSelectActivity
                // Only positions 0 and 1 log an event; any other position just changes the page.
                when (tab.position) {
                    0 -> {
                        Analytics.getContextInstance(mediaSelectActivity.baseContext)
                            .logAnalyticsEvent("MEDIA_SELECT_CLICK_ALL", "媒体选择页面点击全部")
                    }
                    1 -> {
                        Analytics.getContextInstance(mediaSelectActivity.baseContext)
                            .logAnalyticsEvent("MEDIA_SELECT_CLICK_ALL", "媒体选择页面点击相册")
                    }
                }

            }
            else -> {
                //RecordActivity
                viewPager.currentItem = tab.position

                val recordActivity = activity as RecordActivity
                // Same rule as above: tabs past index 1 switch the page without logging.
                when (tab.position) {
                    0 -> {
                        Analytics.getContextInstance(recordActivity.baseContext)
                            .logAnalyticsEvent("record_click_video_tab", "工作室点击视频TAB")
                    }
                    1 -> {
                        Analytics.getContextInstance(recordActivity.baseContext)
                            .logAnalyticsEvent("record_click_photo_tab", "工作室点击图片TAB")
                    }
                }

            }
        }
    }
}
