// Stand-in for Google Mobile Ads (AdMob, not served here): initialisation completes at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back before initialize returns, not later as the SDK does.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
