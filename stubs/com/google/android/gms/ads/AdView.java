// Stand-in for Google Mobile Ads (AdMob, not served here): a banner view. It loads at once, reports
// the ad loaded and its impression, and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    /** Kept as the SDK keeps it; no paid value is ever reported, an ad here earns nothing. */
    private OnPaidEventListener onPaidEventListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /** The SDK refuses a load before the size and the ad unit are set. */
    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        // These run before loadAd returns; the SDK reports them later, on the main thread.
        if (adListener != null) {
            adListener.onAdLoaded();
            adListener.onAdImpression();
        }
    }
}
