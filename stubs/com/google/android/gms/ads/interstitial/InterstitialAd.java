// Stand-in for Google Mobile Ads (AdMob, not served here): an interstitial ad. It loads at once, and
// a show displays nothing but reports it shown and closed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;

public class InterstitialAd extends FullScreenAdStandIn {
    protected InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
            InterstitialAdLoadCallback loadCallback) {
        // Calls back before load returns, unlike the SDK.
        loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
    }

    public void show(Activity activity) {
        reportShow(null);
    }
}
