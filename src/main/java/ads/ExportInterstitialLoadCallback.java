/*
 * Receives the result of the export interstitial request that ExportInterstitialManager.loadAd
 * issues and writes it back into that manager's shared public fields. A failure logs, reports to
 * analytics and calls loadAd again, and loadAd's own guard and three-request cap end that chain. A
 * success stores the ad, sets loaded and attaches a paid-event listener.
 */
package ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.dispatch.Analytics;
import debug.DebugLogger;
import logging.AppLog;
import remove.watermark.maincomponent.util.AppUtils;

public final class ExportInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final ExportInterstitialManager manager;

    public ExportInterstitialLoadCallback(ExportInterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // The retry at the end of this method runs only after logging and reporting, so each
        // failed attempt is recorded before the next request starts.
        super.onAdFailedToLoad(loadAdError);
        //广告加载失败
        AppLog.log("l", "=========导出过程前插屏广告加载失败" + "====error:" + loadAdError);
        Analytics.getTracker(manager.app).send("导出过程前插屏广告加载失败", "导出过程前插屏广告加载失败");
        if (AppUtils.isDebugApp(manager.app)) {
            DebugLogger.INSTANCE.send("AdMob" + "------" + "导出过程前插屏广告加载失败" + "--AdId=" + manager.adId);
        }
        //广告加载失败重试
        manager.loadAd();
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        AppLog.log("l", "=======导出过程前插屏广告加载成功======");
        //广告加载成功
        Analytics.getTracker(manager.app).send("导出过程前插屏广告加载成功", "导出过程前插屏广告加载成功");
        // Once loaded is true, later loadAd calls return at once, so no second ad is requested
        // while this one is held.
        manager.interstitialAd = interstitialAd;
        manager.loaded = true;
        AppLog.log("l", "isLoaded-----" + true);
        interstitialAd.setOnPaidEventListener(
                new PaidEventLogger(23, this, interstitialAd));
        if (AppUtils.isDebugApp(manager.app)) {
            DebugLogger.INSTANCE.send("导出过程前插屏广告加载成功" + "--AdId=" + manager.adId);
        }
    }
}
