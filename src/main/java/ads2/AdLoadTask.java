/*
 * Loads ads in one of two modes picked by the constructor used. Mode 0 loads a banner into the
 * shared BannerAdHolder for an AdControllerSlot. It uses the slot's current ad item and then
 * advances the slot's index. Mode 1 runs a guarded task on the loader's queue, then either sends
 * the callback right away when the device is online or hands it to the executor. A
 * SynchronizationException schedules a retry with the number raised by one. In mode 1 the supplied
 * Runnable runs last, whatever the outcome.
 */
package ads2;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import ads.BannerAdHolder;
import ads.BannerAdListener;

import com.applovin.exoplayer2.a.t_2;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

import remove.watermark.watermarkremove.ads.bean.AdItem;

import request.AdLoadCallback;
import request.AdLoadRequest;

import store.TaskExecutor;
import store.TaskQueue;

import sync.ExecutorHandle;

import upload.AdLoader2;
import upload.RetryHandler;

public final class AdLoadTask implements Runnable {
    public final int mode;
    public final Object owner;
    public final Object payload;
    public final Object extra;
    /**
     * In mode 0 this holds the banner width, where 0 means smart banner. In mode 1 it holds the
     * serial number passed to send, the offline task and the retry.
     */
    public final int adSize;

    /**
     * Banner mode: the slot must have at least one ad item, because run reads item 0 when the
     * slot's index is past the end.
     */
    public AdLoadTask(AdControllerSlot slot, String adType, Activity activity, int adSize) {
        mode = 0;
        this.owner = slot;
        this.payload = adType;
        this.extra = activity;
        this.adSize = adSize;
    }

    /**
     * Send mode. Every mode other than 0 takes the default branch of run.
     */
    public AdLoadTask(AdLoader2 loader, AdLoadCallback adLoadCallback, int serialNumber, Runnable loadCallback) {
        mode = 1;
        this.owner = loader;
        this.payload = adLoadCallback;
        this.adSize = serialNumber;
        this.extra = loadCallback;
    }

    @Override
    public final void run() {
        AdControllerSlot slot;
        Object owner = this.owner;
        Object extra = this.extra;
        int adSize = this.adSize;
        Object payload = this.payload;
        // Fields are read once into locals, and each branch casts them back to the types its
        // constructor stored.
        switch (mode) {
            case 0:
                slot = (AdControllerSlot) owner;
                String adType = (String) payload;
                if (adType.equals("ADMOB_BANNER")) {
                    BannerAdHolder adHolder = BannerAdHolder.getInstance();
                    List<AdItem> list = slot.getAdItems();
                    // Use the slot's index if it is in range, otherwise wrap to item 0. For
                    // example, with 3 items and adIndex 3, item 0 is used.
                    int index = 0;
                    if (slot.adIndex < slot.getAdItems().size()) {
                        index = slot.adIndex;
                    }
                    String adId = list.get(index).getAd_id();
                    if (!TextUtils.isEmpty(adType)) {
                        if (adType.equals("ADMOB_BANNER")) {
                            // An empty id from the item falls back to the fixed unit id string.
                            adHolder.adUnitId = TextUtils.isEmpty(adId) ? "ca-app-pub-0000000000000000/0000000000" : adId;
                        }
                        Activity activity = (Activity) extra;
                        // The listener is replaced on the shared holder even when the activity is
                        // null and no view is built.
                        adHolder.adListener = new BannerAdListener(adHolder, activity, adSize);
                        if (activity != null) {
                            // A size of 0 loads a smart banner, anything else an adaptive banner of that width.
                            if (adSize == 0) {
                                adHolder.activityRef = new WeakReference<>(activity);
                                // A holder already marked loaded keeps its current AdView, and no
                                // new request is made.
                                if (adHolder.adListener != null && !adHolder.loaded) {
                                    adHolder.adView = new AdView(activity);
                                    adHolder.adView.setAdSize(AdSize.SMART_BANNER);
                                    adHolder.adView.setAdUnitId(adHolder.adUnitId);
                                    adHolder.adView.setAdListener(adHolder.adListener);
                                    AdRequest request = new AdRequest.Builder().build();
                                    adHolder.adView.loadAd(request);
                                }
                            } else {
                                adHolder.activityRef = new WeakReference<>(activity);
                                if (adHolder.adListener != null && !adHolder.loaded) {
                                    adHolder.adView = new AdView(activity);
                                    adHolder.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                                            (Context) adHolder.activityRef.get(), adSize));
                                    adHolder.adView.setAdUnitId(adHolder.adUnitId);
                                    adHolder.adView.setAdListener(adHolder.adListener);
                                    AdRequest request = new AdRequest.Builder().build();
                                    adHolder.adView.loadAd(request);
                                }
                            }
                        }
                    }
                }
                // The index advances on every banner-mode run, including when the ad type did not
                // match, so the next run moves to the next item.
                slot.adIndex++;
                break;
            default:
                AdLoadRequest adLoadRequest = (AdLoadRequest) payload;
                Runnable runnable = (Runnable) extra;
                AdLoader2 loader = (AdLoader2) owner;
                ExecutorHandle executor = loader.executor;
                try {
                    TaskQueue queue = loader.queue;
                    Objects.requireNonNull(queue);
                    ((TaskExecutor) executor).runGuarded(new androidx.core.view.inputmethod.a_2(queue, 25));
                    Context context = loader.context;
                    // Online means an active network that reports itself connected. A null
                    // NetworkInfo counts as offline.
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    // Send right away when online, otherwise hand the work to the guarded executor.
                    if (networkInfo != null && networkInfo.isConnected()) {
                        // The payload was stored as an AdLoadCallback by the constructor, so this
                        // cast matches it.
                        loader.send((AdLoadCallback) adLoadRequest, adSize);
                    } else {
                        t_2 task = new t_2(adSize, loader, (AdLoadCallback) adLoadRequest);
                        ((TaskExecutor) executor).runGuarded(task);
                    }
                } catch (SynchronizationException e) {
                    RetryHandler retryHandler = loader.retryHandler;
                    // The retry carries the serial number plus one, for example 4 for a task built
                    // with 4. Exceptions of other types are not caught here and pass to the caller
                    // after the finally block.
                    retryHandler.schedule(adLoadRequest, adSize + 1, false);
                } finally {
                    // Runs after success, after the offline hand-off, after the retry, and after
                    // an uncaught exception.
                    runnable.run();
                }
                break;
        }
    }
}
