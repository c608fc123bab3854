/*
 * Receives the result of RewardedAdManager's load request. Success stores the ad, attaches a
 * paid-event listener and sets loaded through setLoaded(true); failure retries by calling init
 * again.
 */
package ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.dispatch.Analytics;
import logging.AppLog;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final RewardedAdManager manager;
    public final Activity activity;

    public RewardedLoadCallback(RewardedAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        //广告加载失败重试
        manager.init(activity);
        // The retry above passes init the activity this callback was built with. init makes a new
        // callback and request each time with no count limit, so the chain stops only when init's
        // guard returns early, for example when the network is down or the activity is finishing.
        AppLog.logWarning("n", "激励广告加载失败:" + manager.adId + loadAdError.getMessage());
        Analytics.getTracker(manager.app).send("普通激励广告加载失败", "普通激励广告加载失败");
    }

    @Override
    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        super.onAdLoaded(rewardedAd);
        //广告加载成功
        manager.rewardedAd = rewardedAd;
        rewardedAd.setOnPaidEventListener(
                new PaidEventLogger(24, this, rewardedAd));

        manager.setLoaded(true);
        AppLog.log("n", "激励广告加载成功:" + manager.adId);
        Analytics.getTracker(manager.app).send("普通激励广告加载成功", "普通激励广告加载成功");
    }
}
