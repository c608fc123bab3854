/*
 * When the splash video finishes, decides whether ads may be requested and then continues startup.
 * The UMP consent state is checked first. If ads are not yet allowed, a stored ump_switch flag can
 * skip the consent flow; otherwise the consent info is refreshed and a form is shown if required.
 * Every branch ends in adsInitFunction, which records the decision in shared flags, may load ads
 * and show the launch open ad, and then calls activity.next().
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import app.dispatch.Analytics
import android.content.Context
import android.media.MediaPlayer
import com.bumptech.glide.AppHolder
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import logging.AppLog

/**
 * 开屏视频播放完成后检查广告同意状态，继续启动流程
 */
class SplashVideoCompletionListener(val activity: SplashActivity) : MediaPlayer.OnCompletionListener {
    /**
     * The lambda below is only defined here; it runs later from one of the consent branches,
     * possibly from an asynchronous UMP callback.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        //广告初始化
        //true:ConsentForm的收集和显示已经完成，流程可以继续
        //如果是欧盟地区，consentInformation.canRequestAds()值未定，等待获取GDPR授权油获取
        //如果是非欧盟地区，consentInformation.canRequestAds()值为true，可以继续
        val adsInitFunction: (Boolean) -> Unit = { canRequestAds ->
            // The ads gate that the reward dialogs and the main screen's ad loading read.
            com.bumptech.glide.c_2.f = canRequestAds
            if (canRequestAds) {
                //允许广告
                ConfigParams.showAd = true
                ConfigParams.privacySwitch = true
                if (canRequestAds) {
                    AppGlobal.init()
                }

                //显示首页开屏广告(内部会进行是否需要激励广告判断然后弹窗)
                val task = fun() {
                    // The native ID is only handed to the open-ad screen; the interstitial is
                    // preloaded first, then the open ad is loaded.
                    AdPlacementId.APD_MTG_NATIVE_ID.let { nativeAdId ->
                        //预先load一次
                        AdPlacementId.APD_MTG_INTERST_ID.let { interstAdId ->
                            interstAdId.loadAd(activity.application)
                        }
                        // loadAd2 starts the open-ad load before the screen is asked to show it.
                        AdPlacementId.APD_APPLOVIN_OPEN_ID.let { openAdId ->
                            openAdId.loadAd2(activity.application)

                            //判断是否需要弹窗
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                // The show is attempted only while the splash is neither finishing
                                // nor destroyed, because this can run after an asynchronous
                                // consent callback.
                                val isRewardTaskNeed = ConfigParams.isRewardedTaskNeed
                                logd(TAG, "SplashVideoCompletionListener--显示首页开屏广告:${openAdId.getAppLovinChannel()}，是否需要激励任务:${isRewardTaskNeed}")
                                // The arguments after the two IDs are passed by position: true,
                                // 3500 and false are fixed, and the last one carries the
                                // rewarded-task flag.
                                AdMaxInterstitialActivity.showOpenAdVideoActivity(
                                    activity,
                                    openAdId,
                                    nativeAdId,
                                    true,
                                    3500,
                                    false,
                                    isRewardTaskNeed
                                )
                            }
                        }
                    }
                }
                // handleStrategyRewardTask receives the task for the APP_LAUNCH case; when it
                // returns true the task is not invoked here.
                val rewardTaskStrategy = handleStrategyRewardTask(RewardTaskEnum.APP_LAUNCH, task)
                if (!rewardTaskStrategy) {
                    //正常弹窗
                    task.invoke()
                }

            } else {
                // Denied or failed consent turns off both ad flags, so no ads are loaded on this
                // path, yet startup still proceeds through next().
                ConfigParams.showAd = false
                ConfigParams.privacySwitch = false
            }

            activity.next()
        }

        //第一步：检测是否是欧盟地区、是否需要弹出同意协议
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        // Built with no options set.
        val params = ConsentRequestParameters.Builder().build()
        //consentInformation.canRequestAds()：
        //true:即ConsentForm的收集和显示已经完成，流程可以继续
        //false:表示显示具有配置选项合规性的ConsentForm将影响接下来的操作
        if (consentInformation.canRequestAds()) {
            Analytics.getContextInstance(activity)
                .logAnalyticsEvent("欧盟合规_启动_同意", "欧盟合规_启动_同意")
            // AppHolder.adsAllowed is set only here and when the switch is off; the paths through
            // the consent callbacks leave it untouched.
            AppHolder.adsAllowed = true
            adsInitFunction.invoke(true)
        } else {
            Analytics.getContextInstance(activity)
                .logAnalyticsEvent("欧盟合规_启动_未授权", "欧盟合规_启动_未授权")

            // Reads ump_switch from the video_download_info preferences; a missing key or any
            // exception yields true, so the consent flow runs by default.
            val upmSwitch = try {
                activity.getSharedPreferences("video_download_info", Context.MODE_PRIVATE)
                    .getBoolean("ump_switch", true)
            } catch (e: Exception) {
                AppLog.d("SharedPrefUtils", e.toString())
                true
            }
            AppLog.d("ump", "ump---SharedPrefs获取ump_switch配置结果:$upmSwitch")

            // With the switch off, the consent request is skipped entirely and ads count as
            // allowed.
            if (!upmSwitch) {
                //广告初始化
                AppHolder.adsAllowed = true
                adsInitFunction.invoke(true)
            } else {
                // Asynchronous: adsInitFunction, and with it activity.next(), runs from a callback
                // rather than before onCompletion returns.
                consentInformation.requestConsentInfoUpdate(
                    activity,
                    params,
                    //1,第一个回调onConsentInfoUpdateSuccess
                    {
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) {
                            // canRequestAds is read again after the form is handled, so the user's
                            // answer decides; the error passed to this callback is not inspected.
                            adsInitFunction.invoke(consentInformation.canRequestAds())
                        }
                    },
                    //2，第二个回调onConsentInfoUpdateFailure
                    {
                        // A failed update counts as no consent.
                        adsInitFunction.invoke(false)
                    }
                )
            }
        }


    }
}
