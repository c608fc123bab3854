/*
 * Packs a receiver, an int mode and two argument objects into one Runnable. The constructors only
 * store the four values. run reads mode once, casts target and the two arguments to the types that
 * branch expects, and makes one call or, in modes 12 and 13, one short sequence of calls. Modes 0
 * to 19 each have their own branch, and every other value, negative ones included, falls to the
 * BiConsumer branch. The three-argument constructor fixes mode 11.
 */
package androidx.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.applovin.exoplayer2.h.m_2;
import com.applovin.exoplayer2.h.q_2;
import com.applovin.exoplayer2.v;
import com.google.android.gms.common.util.BiConsumer;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.GaugeMetric;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.perf.v1.TraceMetric;
import com.vungle.ads.internal.downloader.i_2;
import com.vungle.ads.internal.downloader.l_2;
import com.vungle.ads.internal.load.BaseAdLoader;
import com.vungle.ads.internal.model.c3_2;
import com.vungle.ads.internal.network.k_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ads2.AdControllerSlot;
import ads.InterstitialAdHolderA;
import ads.InterstitialAdHolderB;
import ads.InterstitialLoadCallback;
import listeners.ResultListener;
import metrics.MetricLogger;
import pool.PoolBuilder;
import values.ValueContainer;

import remove.watermark.watermarkremove.ads.bean.AdItem;

import retrofit2.q0_2;

// Runs one of several deferred calls, chosen by mode, with the stored target and arguments.
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 19 reaches the default BiConsumer branch.
     */
    public final int mode;
    /**
     * Receiver in most branches; modes 15 and 16 read its owner field instead, and modes 12 and 13
     * also advance its index.
     */
    public final Object target;
    /**
     * Argument holder for the chosen branch; its type is not checked here, so a wrong type
     * surfaces only as a ClassCastException when run casts it.
     */
    public final Object first;
    public final Object second;

    /**
     * Takes target before mode, so argument order differs from field order; p2 and p3 become first
     * and second.
     */
    public DispatchRunnable(Object target, int mode, Object p2, Object p3) {
        this.mode = mode;
        this.target = target;
        this.first = p2;
        this.second = p3;
    }

  @Override
  public final void run() {
    // Copies the fields into locals before switching; each branch casts only the values it uses.
    int mode = this.mode;
    Object p2 = this.first;
    Object p3 = this.second;
    Object target = this.target;
    switch (mode) {
      case 0:
        String query = (String)p2;
        Object[] args = (Object[])p3;
        QueryInterceptorDatabase.J((QueryInterceptorDatabase)target, query, args);
        return;
      case 1:
        QueryInterceptorDatabase queryDb = (QueryInterceptorDatabase)target;
        String query2 = (String)p2;
        ArrayList args2 = (ArrayList)p3;
        QueryInterceptorDatabase.a(queryDb, query2, args2);
        return;
      case 2:
        v format = (v)p2;
        com.applovin.exoplayer2.c.h_2 audioSink = (com.applovin.exoplayer2.c.h_2)p3;
        com.applovin.exoplayer2.b.g_2.a_2.d((com.applovin.exoplayer2.b.g_2.a_2)target, format, audioSink);
        return;
      case 3:
        com.applovin.exoplayer2.d.g_2 drm = (com.applovin.exoplayer2.d.g_2)p2;
        Exception exoplayerException = (Exception)p3;
        com.applovin.exoplayer2.d.g_2.a_2.e((com.applovin.exoplayer2.d.g_2.a_2)target, drm, exoplayerException);
        return;
      case 4:
        q_2 extractor = (q_2)p2;
        m_2 exoMedia = (m_2)p3;
        q_2.a_2.d((q_2.a_2)target,
          extractor, exoMedia);
        return;
      case 5:
        v format2 = (v)p2;
        com.applovin.exoplayer2.c.h_2 audioSink2 = (com.applovin.exoplayer2.c.h_2)p3;
        com.applovin.exoplayer2.m.n_2.a_2.e((com.applovin.exoplayer2.m.n_2.a_2)target, format2, audioSink2);
        return;
      case 6:
        Intent intent = (Intent)p2;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource)p3;
        int ignored = EnhancedIntentService.h;
        EnhancedIntentService enhancedIntentService = (EnhancedIntentService)target;
        // The finally block completes the task with a null result even if the intent handling
        // throws, so anything waiting on the task is released; an exception from c still leaves
        // run.
        try {
          enhancedIntentService.c(intent);
        } finally {
          taskCompletionSource.setResult(null);
        }
        return;
      case 7:
        com.vungle.ads.internal.downloader.m_2 request = (com.vungle.ads.internal.downloader.m_2)p2;
        i_2 downloadListener = (i_2)p3;
        l_2.a((l_2)target, request, downloadListener);
        return;
      case 8:
        BaseAdLoader adLoader = (BaseAdLoader)p2;
        com.vungle.ads.internal.downloader.d_2 downloadInfo = (com.vungle.ads.internal.downloader.d_2)p3;
        com.vungle.ads.internal.load.e_2.b((com.vungle.ads.internal.downloader.m_2)target, adLoader, downloadInfo);
        return;
      case 9:
        Throwable throwable = (Throwable)p2;
        c3_2 advertisement = (c3_2)p3;
        com.vungle.ads.internal.load.g_2.a((com.vungle.ads.internal.load.h_2)target, throwable, advertisement);
        return;
      case 10:
        c3_2 advertisement2 = (c3_2)p2;
        com.vungle.ads.internal.load.h_2 listener = (com.vungle.ads.internal.load.h_2)p3;
        com.vungle.ads.internal.load.g_2.b((k_2)target, advertisement2, listener);
        return;
      case 11:
        String path = (String)p2;
        com.vungle.ads.internal.util.q_2 size = (com.vungle.ads.internal.util.q_2)target;
        ResultListener listener2 = (ResultListener)p3;
        com.vungle.ads.internal.util.q_2.a(path, size, listener2);
        return;
      case 12:
        AdControllerSlot slot = (AdControllerSlot)target;
        String placement = (String)p2;
        if (placement.equals("ADMOB_HIGH")) {
          // Creates the shared holder on first use, with loading cleared and an empty ad unit id,
          // and reuses it afterwards.
          if (InterstitialAdHolderA.instance == null) {
            InterstitialAdHolderA created = new InterstitialAdHolderA();
            created.loading = false;
            created.adUnitId = "";
            InterstitialAdHolderA.instance = created;
          }
          InterstitialAdHolderA holderA = InterstitialAdHolderA.instance;
          List slotList = slot.getAdItems();
          // Wraps the index: once it reaches the list size, item 0 is used. With three items and
          // index 3, item 0 is read and index becomes 4, so later runs keep reading item 0 because
          // index only grows here. An empty list makes get(0) throw IndexOutOfBoundsException.
          int itemIndex = slot.index >= ((ArrayList)slot.getAdItems()).size() ? 0 : slot.index;
          String adId = ((AdItem)((ArrayList)slotList).get(itemIndex)).getAd_id();
          if (placement.equals("ADMOB_HIGH")) {
            // A null or empty ad id from the item falls back to the fixed unit id string.
            holderA.adUnitId = TextUtils.isEmpty(adId) ? "YOUR_AD_UNIT_ID_1" : adId;
          }
          Activity activity = (Activity)p3;
          new com.google.ads.mediation.d_2(holderA, 1, activity);
          holderA.callback = new InterstitialLoadCallback(holderA, activity, placement, 0);
          // Loading starts only with a non-null activity; the callback is attached either way.
          if (activity != null) {
            holderA.loadAd(activity);
          }
        }
        // Advances the index after every run, whatever the placement, so the next run moves to the
        // next item.
        slot.index++;
        return;
      case 13:
        AdControllerSlot slot2 = (AdControllerSlot)target;
        String placement2 = (String)p2;
        if (placement2.equals("ADMOB_HIGH")) {
          InterstitialAdHolderB holderB = InterstitialAdHolderB.getInstance();
          List itemList = slot2.getAdItems();
          // Same wrap rule as mode 12 with the comparison reversed; this branch gets its holder
          // from getInstance and keeps the adapter it builds on the holder.
          int itemIndex2 = slot2.index < ((ArrayList)slot2.getAdItems()).size() ? slot2.index : 0;
          String adId2 = ((AdItem)((ArrayList)itemList).get(itemIndex2)).getAd_id();
          if (placement2.equals("ADMOB_HIGH")) {
            holderB.adUnitId = TextUtils.isEmpty(adId2) ? "YOUR_AD_UNIT_ID_2" : adId2;
          }
          Activity activity2 = (Activity)p3;
          holderB.mediationAdapter = new com.google.ads.mediation.d_2(holderB, 2, activity2);
          holderB.callback = new InterstitialLoadCallback(holderB, activity2, placement2, 1);
          if (activity2 != null) {
            holderB.loadAd(activity2);
          }
        }
        slot2.index++;
        return;
      case 14:
        Context context = (Context)p2;
        PerfSession perfSession = (PerfSession)p3;
        SessionManager.a((SessionManager)target, context, perfSession);
        return;
      case 15:
        // The target is a PoolBuilder whose owner field holds the call handed to the callback.
        retrofit2.l_2 call = (retrofit2.l_2)((PoolBuilder)target).owner;
        boolean isCanceled = call.d.isCanceled();
        retrofit2.f_2 callback = (retrofit2.f_2)p2;
        // A call found cancelled when this runs reports an IOException with message Canceled
        // instead of passing on the value in second.
        if (isCanceled) {
          callback.e(call, new IOException("Canceled"));
        } else {
          callback.i(call, (q0_2)p3);
        }
        return;
      case 16:
        retrofit2.l_2 failedCall = (retrofit2.l_2)((PoolBuilder)target).owner;
        ((retrofit2.f_2)p2).e(failedCall, (Throwable)p3);
        return;
      case 17:
        MetricLogger logger = (MetricLogger)target;
        // Modes 17 to 19 differ only in which metric is set on a fresh PerfMetric builder, gauge,
        // trace or network request; the application state is passed to logMetric with it.
        PerfMetric.Builder m = PerfMetric.newBuilder();
        m.b((GaugeMetric)p2);
        logger.logMetric(m, (ApplicationProcessState)p3);
        return;
      case 18:
        MetricLogger logger2 = (MetricLogger)target;
        PerfMetric.Builder m2 = PerfMetric.newBuilder();
        m2.d((TraceMetric)p2);
        logger2.logMetric(m2, (ApplicationProcessState)p3);
        return;
      case 19:
        MetricLogger logger3 = (MetricLogger)target;
        PerfMetric.Builder m3 = PerfMetric.newBuilder();
        m3.c((NetworkRequestMetric)p2);
        logger3.logMetric(m3, (ApplicationProcessState)p3);
        return;
      default:
        // Any mode not listed above, negative values included, lands here and treats target as a
        // BiConsumer.
        BiConsumer biconsumer = (BiConsumer)target;
        biconsumer.accept((String)p2, (ValueContainer)p3);
        return;
    }
  }

    /**
     * Fixes mode 11; path and listener fill first and second, matching the casts in that branch.
     */
    public DispatchRunnable(String path, com.vungle.ads.internal.util.q_2 target, ResultListener listener) {
        this.mode = 11;
        this.first = path;
        this.target = target;
        this.second = listener;
    }
}
