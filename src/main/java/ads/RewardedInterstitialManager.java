package ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import logging.AppLog;
import remove.picture.video.watermark.watermarkremove.R;

/**
 * 插页式激励插屏广告对象
 */
public final class RewardedInterstitialManager {
    /**
     * Double-checked locking singleton; volatile makes sure other threads see a fully built
     * instance.
     */
    public static volatile RewardedInterstitialManager instance;
    public RewardedInterstitialAd rewardedInterstitialAd;
    public AdCallback eventListener;
    public ProgressDialog progressDialog;
    public boolean loaded;
    public String adId;
    public Activity activity;
    public RewardedInterstitialLoadCallback loadCallback;
    public OnUserEarnedRewardListener loadTimer;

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

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
        AppLog.log("AdmobRewardAd", "isLoaded-----" + loaded);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * This does nothing unless an activity is set and a loaded ad is present.
     */
    public void showLoading() {
        if (activity == null) {
            return;
        }
        if (rewardedInterstitialAd != null && loaded) {
            // Any earlier dialog is closed first so that only one is ever showing; a dismiss that
            // throws is logged and ignored.
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Throwable throwable) {
                    AppLog.log("AdmobRewardAd", throwable.toString());
                }
            }
            // The dialog is skipped while the activity is finishing, but the delayed task still
            // runs after 1000 ms.
            if (!activity.isFinishing()) {
                progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.str_loading));
            }
            //显示loading的Dialog，1s后显示广告
            new Handler().postDelayed(new androidx.constraintlayout.helper.widget.DispatchRunnable(this, 14), 1000);
        }
    }
}
