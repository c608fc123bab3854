/*
 * Starts native ad loads through a shared AdLoader, limiting how many attempts are made and
 * logging each one. The activity, loader and application must be set on the singleton before
 * loadAd; success and failure handling belong to whatever listener the AdLoader was built with.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import app.dispatch.Analytics;
import logging.AppLog;
import remove.watermark.maincomponent.base.BaseApplication;
import remove.watermark.maincomponent.util.CommonUtils;

public final class NativeAdLoader {
    public static NativeAdLoader instance;
    public Activity activity;
    public AdLoader adLoader;
    public BaseApplication application;
    public boolean loading;
    public NativeAd nativeAd;
    public int retryCount;

    public final void loadAd() {
        // A null activity, the loading flag, no network or a finishing activity skips the call
        // without using up an attempt.
        if (activity != null && !loading && CommonUtils.isNetworkConnected(activity) && !activity.isFinishing()) {
            int count = this.retryCount;
            // At most three load attempts.
            if (count < 3) {
                // The counter only grows here: with retryCount at 2 this call loads and sets it to
                // 3, after which every call does nothing until something resets it.
                this.retryCount = count + 1;
                this.adLoader.loadAd(new AdRequest.Builder().build());
                AppLog.d("d", "admob_def工作室原生广告加载");
                Analytics.getContextInstance(this.application).logAnalyticsEvent("工作室原生广告开始加载", "工作室原生广告开始加载");
            }
        }
    }

    /**
     * Created lazily without locking; it starts idle with no attempts used and no loader, so
     * adLoader must be assigned before loadAd.
     */
    public static NativeAdLoader getInstance() {
        if (instance == null) {
            NativeAdLoader nativeAdLoader = new NativeAdLoader();
            nativeAdLoader.loading = false;
            nativeAdLoader.retryCount = 0;
            instance = nativeAdLoader;
        }
        return instance;
    }
}
