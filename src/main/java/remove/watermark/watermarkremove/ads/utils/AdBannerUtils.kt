/*
 * Decides what fills a banner container. VIP users get a hidden container; otherwise the shared
 * banner view is attached if one is loaded. It returns false when neither case holds.
 */
package remove.watermark.watermarkremove.ads.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import ads.BannerAdHolder
import logging.AppLog

/** Banner广告的显示和逻辑处理 */
object AdBannerUtils {

    fun showVipOrCachedAd(context: Context?, rlBannerContainer: RelativeLayout): Boolean {
        // A null context or a failing preference read counts as not VIP, so the loaded-banner path
        // is tried next.
        val isVip = try {
            context?.getSharedPreferences("video_download_info", Context.MODE_PRIVATE)?.getBoolean("is_vip", false)?: false
        } catch (e: Exception) {
            AppLog.log("SharedPrefUtils", e.toString())
            false
        }
        return if (isVip) {
            rlBannerContainer.visibility = View.GONE
            true
        } else if (BannerAdHolder.getInstance().loaded) {
            val bannerAdView = BannerAdHolder.getInstance().adView
            if (bannerAdView != null) {
                rlBannerContainer.removeAllViews() // 清除可能之前添加的
                // A View can have only one parent, so the shared banner is detached from its
                // earlier container first. A null parent makes the cast throw, and that is caught
                // here.
                try {
                    (bannerAdView.parent as ViewGroup).removeAllViews()
                }catch (e: Exception) {
                    e.printStackTrace()
                }
                rlBannerContainer.addView(bannerAdView)
                rlBannerContainer.visibility = View.VISIBLE
            }
            // Returns true once loaded even when adView is null, in which case the container is
            // left unchanged.
            true
        } else {
            false
        }
    }

}
