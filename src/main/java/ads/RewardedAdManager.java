/*
 * Holds one process-wide rewarded ad. init stores the activity and ad unit, creates the load
 * callback, event listener and Analytics helper, then requests an ad unless no connected, live
 * activity is set or an ad is already loaded. RewardedLoadCallback fills rewardedAd and calls
 * setLoaded(true), and show needs both before it puts up the loading dialog. On failure the
 * callback calls init again, which rebuilds these objects and retries.
 */
package ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.dispatch.Analytics;
import logging.AppLog;
import remove.picture.video.watermark.watermarkremove.R;
import remove.watermark.maincomponent.base.BaseApplication;
import remove.watermark.maincomponent.util.AppUtils;

/**
 * 普通激励广告对象【原有激励解锁都使用普通激励广告】
 */
public final class RewardedAdManager {
    public static volatile RewardedAdManager instance;
    public RewardedAd rewardedAd;
    public BaseApplication app;
    public AdCallback eventListener;
    public ProgressDialog progressDialog;
    public boolean loaded;
    public String adId;
    public Activity activity;
    public RewardedLoadCallback loadCallback;
    public Analytics analytics;

    /**
     * Double-checked locking: the fields are set on a local object before it is written to the
     * volatile instance, so another thread never sees a half-built manager.
     */
    public static RewardedAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardedAdManager.class) {
                if (instance == null) {
                    RewardedAdManager manager = new RewardedAdManager();
                    manager.loaded = false;
                    manager.adId = "";
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces the callback and listeners, so a request already in flight still reports
     * to the callback made by the earlier call.
     */
    public void init(Activity activity) {
        this.activity = activity;
        AppLog.logWarning("n", "=====i=====palcement_id_version=");
        this.app = BaseApplication.getInstance();
        this.adId = "<rewarded-ad-unit-id>";
        loadCallback = new RewardedLoadCallback(this,activity);
        eventListener = new AdCallback(this,1);
        this.analytics = new Analytics(this,16);
        // Returning when loaded is true keeps an unshown ad from being replaced by a new request.
        if (this.activity == null || !AppUtils.isNetworkConnected(this.activity) || this.activity.isFinishing() || loaded) {
            return;
        }
        // Use an activity context to get the rewarded video instance.
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this.activity, adId, adRequest, loadCallback);
        Analytics.getTracker(this.activity).send("普通激励广告开始加载", "普通激励广告开始加载");
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
        AppLog.log("n", "isLoaded-----" + loaded);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows the loading dialog and, 1 s later, the loaded ad (DispatchRunnable kind 13, which
     * closes the dialog first). Does nothing without an activity or a loaded ad.
     */
    public void show() {
        if (activity == null || rewardedAd == null || !loaded) {
            return;
        }
        // A dialog still showing from an earlier call is closed first, so only one is on screen;
        // any failure to dismiss it is logged and ignored.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Throwable throwable) {
                AppLog.log("n", throwable.toString());
            }
        }
        if (!activity.isFinishing()) {
            progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.str_loading));
        }
        // The no-argument Handler binds to the calling thread's Looper, so show must run on a
        // thread that has one.
        new Handler().postDelayed(new androidx.constraintlayout.helper.widget.DispatchRunnable(this, 13), 1000);
    }
}
