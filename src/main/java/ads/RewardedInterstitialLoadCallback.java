/*
 * Receives the result of RewardedInterstitialManager's load request. Success stores the ad in the
 * manager, sets the manager's event listener as its full-screen callback, marks it loaded and adds
 * a paid-event listener. Failure calls AdDismissHelper's dismiss with the activity, logs and
 * reports, and issues no new request.
 */
package ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import ads2.AdDismissHelper;
import app.dispatch.Analytics;
import logging.AppLog;

/**
 * 插页式激励广告回调
 */
public final class RewardedInterstitialLoadCallback extends RewardedInterstitialAdLoadCallback {
    public final RewardedInterstitialManager manager;
    public final Activity activity;

    public RewardedInterstitialLoadCallback(RewardedInterstitialManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // This uses the activity captured when the callback was built, while the analytics call
        // below uses manager.activity; the two differ if init has since run with another activity.
        AdDismissHelper.getInstance().dismiss(activity);
        AppLog.log("AdmobRewardAd", "插页式激励插屏广告加载失败:" + manager.adId + loadAdError);
        Analytics.getTracker(manager.activity).send("插页式激励广告加载失败", "插页式激励广告加载失败");
    }

    @Override
    public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
        super.onAdLoaded(rewardedInterstitialAd);
        manager.rewardedInterstitialAd = rewardedInterstitialAd;
        rewardedInterstitialAd.setFullScreenContentCallback(manager.eventListener);
        // The full-screen callback is attached before loaded becomes true, so any show that passes
        // the loaded check finds the listener in place.
        manager.setLoaded(true);
        rewardedInterstitialAd.setOnPaidEventListener(
                new PaidEventLogger(25, this, rewardedInterstitialAd));
        AppLog.log("AdmobRewardAd", "激励插屏广告加载成功:" + manager.adId);
        AppLog.log("AdmobRewardAd", "激励插屏广告加载成功:" + rewardedInterstitialAd.getResponseInfo());
        Analytics.getTracker(manager.activity).send("插页式激励广告加载成功", "插页式激励广告加载成功");
    }
}
