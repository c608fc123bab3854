// Stand-in for Google Mobile Ads (AdMob, not served here): told the result of a rewarded
// interstitial ad load.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
}
