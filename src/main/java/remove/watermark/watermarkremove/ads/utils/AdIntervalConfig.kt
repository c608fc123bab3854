/*
 * Holds process-wide ad settings in a companion object and limits interstitial ads with a per-day
 * counter. shouldShowInterstitial first resets the stored counters when the saved day key differs
 * from today. Then, while Interstitial_Count is below dailyInterstitialLimit, it counts each call
 * in photo_media_save_times and allows an ad on every second call. It reads Interstitial_Count but
 * does not write it.
 */
package remove.watermark.watermarkremove.ads.utils

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import remove.watermark.maincomponent.util.CommonUtils

/** 插屏广告显示次数管理（每日上限 + 随机间隔） */
abstract class AdIntervalConfig {
    companion object {
        // 是否开启广告
        var adEnabled = 1

        // 每日插屏广告最大展示次数
        var dailyInterstitialLimit = 6

        // 随机间隔下限（启动时在 2~8 之间随机）
        var randomInterval = 3

        // 随机间隔上限（启动时在 randomInterval~10 之间随机）
        var randomIntervalMax = 6

        // 服务器下发的插屏/开屏广告间隔及次数（NetViewModel 写入，仅存内存）
        var interTime = 0
        var interTimeNumber = 0
        var openTime = 0
        var openTimeNumber = 0

        // 是否是同一天（用于重置每日广告次数）
        fun isSameDayAsStored(context: Context?): Boolean {
            // The day key is a yyyyMMdd string, so the first call after local midnight sees a new
            // key. Because a mismatch also stores today's key, only the first call of each day
            // returns false.
            val todayKey = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
            val storedKey = CommonUtils.getStringPref(context, "Interstitial_Count_By_Day")

            if (todayKey != storedKey) {
                CommonUtils.saveString(context, "Interstitial_Count_By_Day", todayKey) // 更新保存日期
                return false
            }

            return true
        }

        init {
            // 随机生成间隔范围
            randomInterval = (2..8).random()

            // Using randomInterval as the lower bound keeps the max from falling below it. For
            // example, a randomInterval of 7 gives a max in 7..10.
            randomIntervalMax = (randomInterval..10).random()
        }

        // The day's call count on which the reward dialog shows a second time, and the count on
        // which it shows for the last time (DialogUtils.showRewardDialog).
        var secondShowTimes = 3
        var rewardLimit = 5

        /**
         * 判断是否可以显示插屏广告
         */
        fun shouldShowInterstitial(context: Context?): Boolean {
            if (adEnabled == 0) {
                return false
            }

            /** 清除次数数据 */
            if (!isSameDayAsStored(context)) {
                // These resets run once per day, because isSameDayAsStored has already saved
                // today's key by this point.
                CommonUtils.saveInt(context, 0, "Interstitial_Count")
                CommonUtils.saveInt(context, 0, "photo_media_save_times")
                CommonUtils.saveInt(context, 0, "play_times")
            }

            if ((context?.getSharedPreferences(
                    "video_download_info",
                    Context.MODE_PRIVATE
                )?.getInt("Interstitial_Count", 0) ?: 0) < dailyInterstitialLimit
            ) {
                /** 记录保存次数，每两次触发一次 */
                val nowTime = (context?.getSharedPreferences(
                    "video_download_info",
                    Context.MODE_PRIVATE
                )?.getInt("photo_media_save_times", 0) ?: 0) + 1
                CommonUtils.saveInt(context, nowTime, "photo_media_save_times")
                // Example: a stored 3 becomes 4 and returns true, while 5 returns false. Once the
                // limit is reached, the save counter stops advancing.
                if (nowTime > 0 && nowTime % 2 == 0) {
                    return true
                }
            }

            return false
        }
    }
}
