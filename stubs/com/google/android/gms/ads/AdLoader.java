// Stand-in for Google Mobile Ads (AdMob, not served here): the native ad loader. Nothing in the app
// builds one (the SDK's AdLoader.Builder is not called); a load reports the ad loaded to the
// listener it was given.
package com.google.android.gms.ads;

public final class AdLoader {
    private final AdListener adListener;

    AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
