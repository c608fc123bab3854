/*
 * Routes full-screen ad lifecycle events from the Google Mobile Ads SDK to one of three ad
 * managers, picked by kind and reached by casting owner to that manager's type. Dismissal clears
 * the manager's loaded state and starts the next load. For kind 1 and the default kind, dismissal
 * and show failure also call AdDismissHelper.onAdClosed and then resumeAfterAd. A successful show
 * adds one to a stored interstitial counter for kind 0 and the default kind, and logs an analytics
 * event for kind 1 and the default kind.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import remove.watermark.maincomponent.util.CommonUtils;
import remove.watermark.watermarkremove.ads.event.AdEvent;
import ads2.AdDismissHelper;
import app.dispatch.Analytics;
import eventbus.AppEventBus;
import logging.AppLog;

public final class AdCallback extends FullScreenContentCallback {
    // 0 serves ExportInterstitialManager, 1 RewardedAdManager, any other value RewardedInterstitialManager.
    public final int kind;
    /**
     * Every callback casts this to the type that kind selects, so an owner of another type throws
     * ClassCastException when the SDK fires an event.
     */
    public final Object owner;

    public AdCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (this.kind) {
            case 0:
                super.onAdDismissedFullScreenContent();
                boolean logEnabled = AppLog.enabled;
                AppLog.d("l", "=======onAdLoaded=onAdDismissedFullScreenContent======");
                // Dismissal and show failure both post AdEvent 1007 and restart polling.
                AppEventBus.getDefault().post(new AdEvent(1007));
                ExportInterstitialManager videoAdController = (ExportInterstitialManager) this.owner;
                AppLog.d("==========重新轮询=");
                // The counter and loaded flag are reset before the load, so loading starts fresh
                // for the same activity.
                videoAdController.loadRetryCount = 0;
                videoAdController.loaded = false;
                videoAdController.loadAd();
                return;
            case 1:
                super.onAdDismissedFullScreenContent();
                RewardedAdManager floatingWindow = (RewardedAdManager) this.owner;
                // Drops the reference to the ad that was just shown before the next rewarded ad is
                // requested.
                floatingWindow.rewardedAd = null;
                floatingWindow.setLoaded(false);
                // The next rewarded ad loads for the same activity, as a failed load does.
                floatingWindow.init(floatingWindow.activity);
                // Both rewarded branches make these two helper calls in this order, on dismissal
                // and again on show failure.
                AdDismissHelper.getInstance().onAdClosed();
                AdDismissHelper.getInstance().resumeAfterAd();
                return;
            default:
                ((RewardedInterstitialManager) this.owner).setLoaded(false);
                ((RewardedInterstitialManager) this.owner).init(((RewardedInterstitialManager) this.owner).activity);
                AdDismissHelper.getInstance().onAdClosed();
                AdDismissHelper.getInstance().resumeAfterAd();
                return;
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (this.kind) {
            case 0:
                super.onAdFailedToShowFullScreenContent(adError);
                boolean logEnabled = AppLog.enabled;
                AppLog.d("l", "=======onAdLoaded=onAdFailedToShowFullScreenContent======");
                AppEventBus.getDefault().post(new AdEvent(1007));
                ExportInterstitialManager failedController = (ExportInterstitialManager) this.owner;
                // Same reset as on dismissal, so a failed show starts a fresh load instead of
                // retrying the ad that would not show.
                failedController.loadRetryCount = 0;
                failedController.loaded = false;
                failedController.loadAd();
                return;
            case 1:
                super.onAdFailedToShowFullScreenContent(adError);
                ((RewardedAdManager) this.owner).setLoaded(false);
                AdDismissHelper.getInstance().onAdClosed();
                AdDismissHelper.getInstance().resumeAfterAd();
                return;
            default:
                ((RewardedInterstitialManager) this.owner).setLoaded(false);
                AdDismissHelper.getInstance().onAdClosed();
                AdDismissHelper.getInstance().resumeAfterAd();
                return;
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        switch (this.kind) {
            case 0:
                super.onAdShowedFullScreenContent();
                ExportInterstitialManager videoAdController = (ExportInterstitialManager) this.owner;
                Context context = videoAdController.activity;
                // A null activity counts as 0; otherwise the stored value is read from the
                // video_download_info preferences, so a stored 4 is saved back as 5.
                int shownCount = context != null ? context.getSharedPreferences("video_download_info", 0).getInt("Interstitial_Count", 0) : 0;
                CommonUtils.saveInt(videoAdController.activity, shownCount + 1, "Interstitial_Count");
                boolean logEnabled = AppLog.enabled;
                AppLog.d("l", "=======onAdLoaded=onAdShowedFullScreenContent======");
                return;
            case 1:
                super.onAdShowedFullScreenContent();
                // The analytics instance is obtained with the manager's activity as context, so
                // that activity must be set before the ad shows.
                Analytics.getContextInstance(((RewardedAdManager) this.owner).activity).logAnalyticsEvent("普通激励广告展示成功", "普通激励广告展示成功");
                return;
            default:
                super.onAdShowedFullScreenContent();
                RewardedInterstitialManager insertAdController = (RewardedInterstitialManager) this.owner;
                Context context2 = insertAdController.activity;
                // Uses the same Interstitial_Count key as kind 0, so shows from both managers add
                // to one total.
                int insertShownCount = context2 != null ? context2.getSharedPreferences("video_download_info", 0).getInt("Interstitial_Count", 0) : 0;
                CommonUtils.saveInt(insertAdController.activity, insertShownCount + 1, "Interstitial_Count");
                Analytics.getContextInstance(insertAdController.activity).logAnalyticsEvent("插页式激励广告展示成功", "插页式激励广告展示成功");
                return;
        }
    }
}
