/*
 * A second interstitial slot with the same load rules as InterstitialAdHolderA, plus a lazily
 * created shared instance. Its loads finish through InterstitialLoadCallback with a non-zero kind,
 * which stores the ad or passes failures to the second controller slot.
 */
package ads;

import android.app.Activity;
import android.app.ProgressDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.lang.ref.WeakReference;

public final class InterstitialAdHolderB {
    public static InterstitialAdHolderB instance;
    public InterstitialLoadCallback callback;
    public boolean loaded;
    public com.google.ads.mediation.d_2 mediationAdapter;
    public String adUnitId;
    public InterstitialAd interstitialAd;
    public ProgressDialog progressDialog;

    /**
     * Created on the first call with no locking, starting unloaded with an empty unit id that
     * callers must set before loadAd.
     */
    public static InterstitialAdHolderB getInstance() {
        if (instance == null) {
            InterstitialAdHolderB interstitialAdHolderB = new InterstitialAdHolderB();
            interstitialAdHolderB.loaded = false;
            interstitialAdHolderB.adUnitId = "";
            instance = interstitialAdHolderB;
        }
        return instance;
    }

    public final void loadAd(Activity activity) {
        new WeakReference(activity);
        // While loaded is true, further calls send no request; the failure callback sets it back
        // to false, which lets loadAd run again.
        if (activity != null && !this.loaded && this.callback != null) {
            if (this.interstitialAd != null) {
                this.interstitialAd = null;
            }
            AdRequest build = new AdRequest.Builder().build();
            // The result arrives later through callback, which fills interstitialAd and sets
            // loaded.
            InterstitialAd.load(activity, this.adUnitId, build, this.callback);
        }
    }
}
