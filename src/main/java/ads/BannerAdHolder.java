/*
 * Keeps one process-wide banner state, with the AdView, its unit id, a loaded flag and a listener;
 * NativeAdLoadListener sets the loaded flag when a load succeeds or fails.
 */
package ads;

import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;

public final class BannerAdHolder {
    public static volatile BannerAdHolder instance;
    public WeakReference activityRef;
    public String adUnitId;
    public AdView adView;
    public boolean loaded;
    public NativeAdLoadListener listener;

    /**
     * Double-checked locking on the class; because instance is volatile, other threads see the
     * holder only after it is fully set up, unloaded and with an empty unit id.
     */
    public static BannerAdHolder getInstance() {
        if (instance == null) {
            synchronized (BannerAdHolder.class) {
                if (instance == null) {
                    BannerAdHolder bannerAdHolder = new BannerAdHolder();
                    bannerAdHolder.loaded = false;
                    bannerAdHolder.adUnitId = "";
                    instance = bannerAdHolder;
                }
            }
        }
        return instance;
    }
}
