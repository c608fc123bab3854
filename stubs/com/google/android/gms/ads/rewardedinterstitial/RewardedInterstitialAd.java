// Stand-in for Google Mobile Ads (AdMob, not served here): a rewarded interstitial ad. The app
// never calls the SDK's load for it; a show displays nothing but reports it shown, the reward
// earned and the ad closed.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenAdStandIn;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedInterstitialAd extends FullScreenAdStandIn {
    protected RewardedInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        reportShow(rewardListener);
    }
}
