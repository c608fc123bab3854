/*
 * Receives interstitial load results and writes them into one of two holders picked by kind. On
 * success it stores the ad in the holder, attaches a paid-event listener and sets loaded to true.
 * On failure it clears loaded and hands the activity to a lazily created AdControllerSlot kept for
 * that holder. A holder's loadAd passes this callback to InterstitialAd.load, which delivers the
 * result here.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Objects;

import ads2.AdControllerSlot;
import androidx.privacysandbox.ads.adservices.java.internal.a_2;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    // 0 serves InterstitialAdHolderA, any other value InterstitialAdHolderB.
    public final int kind;
    public final Object owner;
    /**
     * The activity given at construction is the one passed on to the controller slot and the
     * paid-event listener, not one taken from the holder.
     */
    public final Activity activity;

    public InterstitialLoadCallback(Object owner, Activity activity, String adUnitId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (this.kind) {
            case 0:
                Activity activity = this.activity;
                InterstitialAdHolderA interstitialAdHolderA = (InterstitialAdHolderA) this.owner;
                super.onAdFailedToLoad(loadAdError);
                interstitialAdHolderA.loaded = false;
                // Slot A is built on the first failure from either holder-A callback and reused
                // for every later one.
                if (AdControllerSlot.interstitialSlotA == null) {
                    AdControllerSlot.interstitialSlotA = new AdControllerSlot(0);
                }
                AdControllerSlot.interstitialSlotA.onInterstitialLoadFailed(activity);
                Objects.toString(loadAdError);
                return;
            default:
                Activity activity2 = this.activity;
                InterstitialAdHolderB interstitialAdHolderB = (InterstitialAdHolderB) this.owner;
                super.onAdFailedToLoad(loadAdError);
                interstitialAdHolderB.loaded = false;
                // Holder B keeps a separate static slot, built with a different argument than slot
                // A.
                if (AdControllerSlot.interstitialSlotB == null) {
                    AdControllerSlot.interstitialSlotB = new AdControllerSlot(1);
                }
                AdControllerSlot.interstitialSlotB.onInterstitialLoadFailed(activity2);
                Objects.toString(loadAdError);
                return;
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        switch (this.kind) {
            case 0:
                Activity activity = this.activity;
                InterstitialAdHolderA interstitialAdHolderA = (InterstitialAdHolderA) this.owner;
                super.onAdLoaded(interstitialAd);
                Objects.toString(interstitialAd.getResponseInfo());
                // The ad is stored before loaded is set, so code on the same thread that sees
                // loaded as true also finds the ad.
                interstitialAdHolderA.interstitialAd = interstitialAd;
                interstitialAd.setOnPaidEventListener(new a_2(21, this, activity));
                interstitialAdHolderA.loaded = true;
                return;
            default:
                Activity activity2 = this.activity;
                InterstitialAdHolderB interstitialAdHolderB = (InterstitialAdHolderB) this.owner;
                super.onAdLoaded(interstitialAd);
                Objects.toString(interstitialAd.getResponseInfo());
                interstitialAdHolderB.interstitialAd = interstitialAd;
                // The same setup as kind 0, with a different first argument to a_2 for holder B.
                interstitialAd.setOnPaidEventListener(new a_2(22, this, activity2));
                interstitialAdHolderB.loaded = true;
                return;
        }
    }
}
