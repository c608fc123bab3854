/*
 * Chooses, by variant, which d_2 setup runs when a debugger activity is created. Variant 0 casts
 * the activity to the ad-unit detail screen for d_2.c, and any other value casts it to the
 * waterfalls list screen for d_2.b. Both calls receive the stored ad unit and SDK.
 */
package com.applovin.impl.mediation.debugger.ui.a;

import android.app.Activity;

import com.applovin.impl.sdk.o_2;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.applovin.mediation.MaxDebuggerAdUnitWaterfallsListActivity;

public final class k_2 implements com.applovin.impl.sdk.utils.b.a_2 {
    public final int c;
    public final com.applovin.impl.mediation.debugger.b.a.a_2 d;
    public final o_2 e;

    public k_2(com.applovin.impl.mediation.debugger.b.a.a_2 adUnit, o_2 sdk, int variant) {
        this.c = variant;
        this.d = adUnit;
        this.e = sdk;
    }

    @Override
    public final void onActivityCreated(Activity activity) {
        // Any nonzero variant takes default. A variant paired with the wrong activity type fails
        // at the cast.
        switch (c) {
            case 0: {
                o_2 sdk = e;
                MaxDebuggerAdUnitDetailActivity detailActivity = (MaxDebuggerAdUnitDetailActivity) activity;

                d_2.c(d, sdk, detailActivity);
                break;
            }
            default: {
                o_2 sdk = e;
                MaxDebuggerAdUnitWaterfallsListActivity waterfallsActivity = (MaxDebuggerAdUnitWaterfallsListActivity) activity;

                d_2.b(d, sdk, waterfallsActivity);
                break;
            }
        }
    }
}
