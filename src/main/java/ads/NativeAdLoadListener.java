/*
 * Reports the result of a banner load to BannerAdHolder. On success it marks the holder loaded and
 * attaches a paid-event listener to the holder's AdView. On failure it clears the flag and passes
 * the activity and index to a shared AdControllerSlot.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.Objects;

import ads2.AdControllerSlot;
import androidx.privacysandbox.ads.adservices.java.internal.a_2;

public final class NativeAdLoadListener extends AdListener {
    public final Activity activity;
    /**
     * Used only as the value passed to onBannerLoadFailed; success ignores it.
     */
    public final int index;
    public final BannerAdHolder owner;

    public NativeAdLoadListener(BannerAdHolder bannerAdHolder, Activity activity, int index) {
        this.owner = bannerAdHolder;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        BannerAdHolder bannerAdHolder = this.owner;
        bannerAdHolder.loaded = false;
        Activity activity = this.activity;
        int index = this.index;
        // Created on the first banner failure and shared by every listener instance after that.
        if (AdControllerSlot.bannerSlot == null) {
            AdControllerSlot.bannerSlot = new AdControllerSlot(2);
        }
        AdControllerSlot.bannerSlot.onBannerLoadFailed(activity, index);
        Objects.toString(loadAdError);
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        BannerAdHolder bannerAdHolder = this.owner;
        bannerAdHolder.loaded = true;
        String adUnitId = bannerAdHolder.adUnitId;
        // The holder's adView must be set before the load completes, or this throws
        // NullPointerException.
        bannerAdHolder.adView.setOnPaidEventListener(new a_2(20, this, this.activity));
    }
}
