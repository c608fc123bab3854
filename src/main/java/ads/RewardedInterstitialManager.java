/*
 * Holds one process-wide rewarded interstitial ad. init binds it to an activity and builds its
 * callbacks, then requests an ad unless the activity is missing, offline or finishing, or an ad is
 * already loaded. RewardedInterstitialLoadCallback stores the ad and sets loaded. showLoading
 * needs both before it shows a progress dialog and, one second later, runs DispatchRunnable kind
 * 14. A failed load is not retried here; only a later init starts a new request.
 */
package ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import app.dispatch.Analytics;
import eventbus.AppEventBus;
import logging.AppLog;
import remove.picture.video.watermark.watermarkremove.R;
import remove.watermark.maincomponent.util.AppUtils;
import remove.watermark.watermarkremove.ads.event.AdEvent;

/**
 * 插页式激励插屏广告对象
 */
public final class RewardedInterstitialManager {
    public static volatile RewardedInterstitialManager instance;
    public RewardedInterstitialAd rewardedInterstitialAd;
    public AdCallback eventListener;
    public ProgressDialog progressDialog;
    public boolean loaded;
    public String adId;
    public Activity activity;
    public RewardedInterstitialLoadCallback loadCallback;
    public OnUserEarnedRewardListener loadTimer;

    /**
     * Same double-checked locking as RewardedAdManager: the fields are set before the local object
     * is published through the volatile field.
     */
    public static RewardedInterstitialManager getInstance() {
        if (instance == null) {
            synchronized (RewardedInterstitialManager.class) {
                if (instance == null) {
                    RewardedInterstitialManager manager = new RewardedInterstitialManager();
                    manager.loaded = false;
                    manager.adId = "";
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * As RewardedAdManager.init: replaces the activity, the callbacks and the reward listener
     * (which posts AdEvent 1003), then loads unless an ad is already loaded.
     */
    public void init(Activity activity) {
        this.activity = activity;
        this.adId = "<rewarded-interstitial-ad-unit-id>";
        loadCallback = new RewardedInterstitialLoadCallback(this, activity);
        eventListener = new AdCallback(this, 2);
        loadTimer = rewardItem -> AppEventBus.getDefault().post(new AdEvent(AdEvent.EARNED_REWARD));
        // The load is skipped when loaded is true, so an unshown ad is not replaced, but the
        // callbacks above are rebuilt regardless.
        if (this.activity == null || !AppUtils.isNetworkConnected(this.activity) || this.activity.isFinishing() || loaded) {
            return;
        }
        RewardedInterstitialAd.load(this.activity, adId, new AdRequest.Builder().build(), loadCallback);
        Analytics.getTracker(this.activity).send("插页式激励广告开始加载", "插页式激励广告开始加载");
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
        AppLog.log("AdmobRewardAd", "isLoaded-----" + loaded);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void showLoading() {
        if (activity == null) {
            return;
        }
        // Without a stored ad, or with loaded false, nothing happens: no dialog and no delayed
        // task.
        if (rewardedInterstitialAd != null && loaded) {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Throwable throwable) {
                    AppLog.log("AdmobRewardAd", throwable.toString());
                }
            }
            // When the activity is finishing no dialog is shown, but the delayed task is still
            // posted. Its no-argument Handler binds to the calling thread's Looper.
            if (!activity.isFinishing()) {
                progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.str_loading));
            }
            //显示loading的Dialog，1s后显示广告
            new Handler().postDelayed(new androidx.constraintlayout.helper.widget.DispatchRunnable(this, 14), 1000);
        }
    }
}
