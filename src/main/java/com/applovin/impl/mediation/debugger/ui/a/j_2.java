/*
 * Sets up an ad-unit debugger screen by variant once its activity is created. Variant 0 treats it
 * as the detail screen and calls c_2.b. Any other value treats it as the waterfall keywords screen
 * and calls c_2.c. Both calls receive the same ad unit, presenter and SDK.
 */
package com.applovin.impl.mediation.debugger.ui.a;

import android.app.Activity;

import com.applovin.impl.sdk.o_2;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.applovin.mediation.MaxDebuggerWaterfallKeywordsActivity;

public final class j_2 implements com.applovin.impl.sdk.utils.b.a_2 {
    public final int c;
    public final com.applovin.impl.mediation.debugger.b.a.a_2 d;
    public final com.applovin.impl.mediation.debugger.ui.d.a_2 e;
    public final o_2 f;

    public j_2(com.applovin.impl.mediation.debugger.b.a.a_2 adUnit,
            com.applovin.impl.mediation.debugger.ui.d.a_2 presenter, o_2 sdk, int variant) {
        this.c = variant;
        this.d = adUnit;
        this.e = presenter;
        this.f = sdk;
    }

    @Override
    public final void onActivityCreated(Activity activity) {
        // Only 0 is matched explicitly, and every other variant falls to default. An activity that
        // does not match the chosen type fails at the cast with ClassCastException.
        switch (c) {
            case 0: {
                o_2 sdk = f;
                MaxDebuggerAdUnitDetailActivity detailActivity = (MaxDebuggerAdUnitDetailActivity) activity;

                c_2.b(d, e, sdk, detailActivity);
                break;
            }
            default: {
                o_2 sdk = f;
                MaxDebuggerWaterfallKeywordsActivity keywordsActivity = (MaxDebuggerWaterfallKeywordsActivity) activity;

                c_2.c(d, e, sdk, keywordsActivity);
                break;
            }
        }
    }
}
