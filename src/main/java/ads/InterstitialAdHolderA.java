/*
 * Holds one interstitial slot and starts its load; InterstitialLoadCallback with kind 0 then
 * stores the loaded ad and sets loaded.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.lang.ref.WeakReference;

public final class InterstitialAdHolderA {
    public static InterstitialAdHolderA instance;
    public InterstitialLoadCallback callback;
    public boolean loaded;
    public String adUnitId;
    public InterstitialAd interstitialAd;

    public final void loadAd(Activity activity) {
        new WeakReference(activity);
        // A request goes out only with an activity, while nothing is loaded and once a callback is
        // set; otherwise the call does nothing.
        if (activity != null && !this.loaded && this.callback != null) {
            // Any earlier ad is dropped before the request, so the slot holds no stale ad while
            // the load is pending.
            if (this.interstitialAd != null) {
                this.interstitialAd = null;
            }
            AdRequest build = new AdRequest.Builder().build();
            InterstitialAd.load(activity, this.adUnitId, build, this.callback);
        }
    }
}
