// Told the paid value of each impression of a loaded full-screen ad (OnPaidEventListener) and
// logs it as ad revenue. kind names the loader that set it: 23 export interstitial, 24 rewarded,
// 25 rewarded interstitial.
package ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import app.dispatch.Analytics;
import logging.AppLog;

public final class PaidEventLogger implements OnPaidEventListener {
    public final int kind;
    public final Object loader;
    public final Object ad;

    public PaidEventLogger(int kind, Object loader, Object ad) {
        this.kind = kind;
        this.loader = loader;
        this.ad = ad;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // Micros are millionths of the currency unit: 1500000 with USD is 1.50 USD.
        AppLog.log("PaidEvent", kind + ": " + adValue.getValueMicros() + " " + adValue.getCurrencyCode());
        // Every kind is logged as admob revenue. The kind appears only in the log line above.
        Analytics.getContextInstance(null).logAdRevenue(adValue, "admob");
    }
}
