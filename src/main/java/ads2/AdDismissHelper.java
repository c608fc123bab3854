// Hides the ad managers' loading dialogs when an ad fails to load or closes, and tells the
// screens (AdEvent PLAY_AFTER) that the ad has played so they can go on.
package ads2;

import android.app.Activity;
import android.app.ProgressDialog;

import ads.ExportInterstitialManager;
import ads.RewardedAdManager;
import ads.RewardedInterstitialManager;
import org.greenrobot.eventbus.EventBus;
import logging.AppLog;
import remove.watermark.watermarkremove.ads.event.AdEvent;

public final class AdDismissHelper {
    private static volatile AdDismissHelper instance;

    /**
     * Double-checked locking: the volatile field lets a thread that skips the lock see a fully
     * built instance, and the lock stops two threads from making two.
     */
    public static AdDismissHelper getInstance() {
        if (instance == null) {
            synchronized (AdDismissHelper.class) {
                if (instance == null) {
                    instance = new AdDismissHelper();
                }
            }
        }
        return instance;
    }

    /** Closes the loading dialogs shown on [activity] (null: on any screen). */
    public void dismiss(Activity activity) {
        ExportInterstitialManager export = ExportInterstitialManager.instance;
        // A null activity matches every manager. Otherwise a dialog opened on another screen stays
        // up. Each manager is read once into a local, so the null check and the use hit the same
        // object.
        if (export != null && (activity == null || export.activity == activity)) {
            close(export.progressDialog);
        }
        RewardedAdManager rewarded = RewardedAdManager.instance;
        if (rewarded != null && (activity == null || rewarded.activity == activity)) {
            close(rewarded.progressDialog);
        }
        RewardedInterstitialManager interstitial = RewardedInterstitialManager.instance;
        if (interstitial != null && (activity == null || interstitial.activity == activity)) {
            close(interstitial.progressDialog);
        }
    }

    /** The ad has closed: no loading dialog is left over it. */
    public void onAdClosed() {
        dismiss(null);
    }

    /** Tells the screens waiting on the ad that it has played. */
    public void resumeAfterAd() {
        // This is posted on the default EventBus, and only subscribers registered at this moment
        // receive it.
        EventBus.getDefault().post(new AdEvent(AdEvent.PLAY_AFTER));
    }

    private static void close(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Throwable e) {
                // The window may already be gone with its activity.
                AppLog.d("AdDismissHelper", e.toString());
            }
        }
    }
}
