package ads;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import remove.watermark.maincomponent.util.CommonUtils;
import remove.watermark.watermarkremove.ads.event.AdEvent;
import ads2.AdDismissHelper;
import app.dispatch.Analytics;
import eventbus.AppEventBus;
import logging.AppLog;

/**
 * Full-screen callback shared by three owner types. owner must be the type that kind selects, or
 * the cast fails.
 */
public final class AdCallback extends FullScreenContentCallback {
    // 0 serves VideoAdController, 1 FloatingWindow, any other value InsertAdController.
    public final int kind;
    public final Object owner;

    public AdCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (this.kind) {
            case 0:
                super.onAdDismissedFullScreenContent();
                boolean logEnabled = AppLog.enabled;
                AppLog.d("l", "=======onAdLoaded=onAdDismissedFullScreenContent======");
                // Dismissal and show failure both post AdEvent 1007, but only dismissal restarts
                // polling.
                AppEventBus.getDefault().post(new AdEvent(1007));
                VideoAdController videoAdController = (VideoAdController) this.owner;
                AppLog.d("==========重新轮询=");
                // The counter and loaded flag are reset before poll, so polling starts fresh for
                // the same target.
                videoAdController.pollCount = 0;
                videoAdController.loaded = false;
                videoAdController.poll(videoAdController.pollTarget);
                return;
            case 1:
                super.onAdDismissedFullScreenContent();
                FloatingWindow floatingWindow = (FloatingWindow) this.owner;
                // The rewarded ad is cleared only on dismissal; a show failure keeps the
                // reference.
                floatingWindow.rewardedAd = null;
                floatingWindow.setShowing(false);
                AdDismissHelper.getInstance().onAdClosed();
                AdDismissHelper.getInstance().resumeAfterAd();
                return;
            default:
                ((InsertAdController) this.owner).setShowing(false);
                // Close handling runs before resume, in the same order for every owner on
                // dismissal and show failure.
                AdDismissHelper.getInstance().onAdClosed();
                AdDismissHelper.getInstance().resumeAfterAd();
                return;
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (this.kind) {
            case 0:
                super.onAdFailedToShowFullScreenContent(adError);
                boolean logEnabled = AppLog.enabled;
                AppLog.d("l", "=======onAdLoaded=onAdFailedToShowFullScreenContent======");
                AppEventBus.getDefault().post(new AdEvent(1007));
                return;
            case 1:
                super.onAdFailedToShowFullScreenContent(adError);
                ((FloatingWindow) this.owner).setShowing(false);
                AdDismissHelper.getInstance().onAdClosed();
                AdDismissHelper.getInstance().resumeAfterAd();
                return;
            default:
                ((InsertAdController) this.owner).setShowing(false);
                AdDismissHelper.getInstance().onAdClosed();
                AdDismissHelper.getInstance().resumeAfterAd();
                return;
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        switch (this.kind) {
            case 0:
                super.onAdShowedFullScreenContent();
                VideoAdController videoAdController = (VideoAdController) this.owner;
                Context context = videoAdController.context;
                // Reads the shown count from video_download_info and saves it plus one, so a
                // stored 4 becomes 5. A null context reads as 0.
                int shownCount = context != null ? context.getSharedPreferences("video_download_info", 0).getInt("Interstitial_Count", 0) : 0;
                CommonUtils.saveInt(videoAdController.context, shownCount + 1, "Interstitial_Count");
                boolean logEnabled = AppLog.enabled;
                AppLog.d("l", "=======onAdLoaded=onAdShowedFullScreenContent======");
                return;
            case 1:
                super.onAdShowedFullScreenContent();
                // Kind 1 only logs the show event; it does not update Interstitial_Count.
                Analytics.getContextInstance(((FloatingWindow) this.owner).context).logAnalyticsEvent("普通激励广告展示成功", "普通激励广告展示成功");
                return;
            default:
                super.onAdShowedFullScreenContent();
                InsertAdController insertAdController = (InsertAdController) this.owner;
                Context context2 = insertAdController.context;
                // This uses the same counter as kind 0, so video and insert interstitials add to
                // one shared total.
                int insertShownCount = context2 != null ? context2.getSharedPreferences("video_download_info", 0).getInt("Interstitial_Count", 0) : 0;
                CommonUtils.saveInt(insertAdController.context, insertShownCount + 1, "Interstitial_Count");
                Analytics.getContextInstance(insertAdController.context).logAnalyticsEvent("插页式激励广告展示成功", "插页式激励广告展示成功");
                return;
        }
    }
}
