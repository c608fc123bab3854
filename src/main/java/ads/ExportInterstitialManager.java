/*
 * Keeps one process-wide export interstitial. init binds it to an activity and ad unit, builds the
 * load callback and starts the first request, and the callback then fills interstitialAd and
 * loaded. loadAd refuses to run without a live, connected activity or once an ad is held.
 * showLoading puts up a progress dialog and, one second later, sends message 0 to the main-looper
 * handler.
 */
package ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.dispatch.Analytics;
import logging.AppLog;
import player.ui.PlayerDialogHandler;
import remove.picture.video.watermark.watermarkremove.R;
import remove.watermark.maincomponent.base.BaseApplication;
import remove.watermark.maincomponent.util.AppUtils;

/**
 * 导出过程前插屏广告，使用单例模式
 */
public final class ExportInterstitialManager {

    public static ExportInterstitialManager instance;
    public InterstitialAd interstitialAd;
    public BaseApplication app;
    public AdCallback eventListener;
    public boolean loaded;
    public String adId;
    public Activity activity;
    public ExportInterstitialLoadCallback loadCallback;
    public int loadRetryCount;

    public ProgressDialog progressDialog;
    public PlayerDialogHandler handler;

    /**
     * Created lazily with no locking. The handler is bound to the main looper, so its delayed
     * messages run on the main thread whichever thread sends them.
     */
    public static ExportInterstitialManager getInstance() {
        if (instance == null) {
            instance = new ExportInterstitialManager();
            instance.loaded = false;
            instance.adId = "";
            instance.loadRetryCount = 0;
            instance.handler = new PlayerDialogHandler(instance, Looper.getMainLooper());
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        AppLog.log("==========palcement_id_version=");
        this.app = BaseApplication.getInstance();
        adId = "<interstitial-ad-unit-id>";
        eventListener = new AdCallback(this,0);
        loadCallback = new ExportInterstitialLoadCallback(this);

        loadAd();
    }

    public void loadAd() {
        if (activity == null || loaded || (!AppUtils.isNetworkConnected(activity)) || activity.isFinishing()) {
            return;
        }
        // loadRetryCount is set to 0 only when the singleton is built and is only incremented
        // here, so the fourth call, for example after three failed loads, returns without
        // requesting.
        if(loadRetryCount < 3){
            loadRetryCount++;
        }else{
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, adId, adRequest, loadCallback);
        Analytics.getTracker(app).send("导出过程前插屏广告开始加载", "导出过程前插屏广告开始加载");
    }

    public void showLoading() {
        if (interstitialAd != null) {
            if (activity != null && !activity.isFinishing()) {
                progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.str_loading));
            }
            // The message is sent even when the dialog was skipped because the activity is
            // finishing.
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
