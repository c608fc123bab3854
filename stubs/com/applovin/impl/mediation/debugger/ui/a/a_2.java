// Stand-in for an obfuscated internal of the AppLovin MAX mediation debugger (com.applovin:applovin-sdk), not served here: the debugger is not rebuilt; the ad unit list presenter; showing a detail screen and handling a click show nothing here.
package com.applovin.impl.mediation.debugger.ui.a;

import com.applovin.impl.sdk.o_2;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;

public class a_2 {
    /** Fills the detail screen for the ad unit; the stand-in screen stays empty. */
    public static void d(com.applovin.impl.mediation.debugger.ui.d.c_2 view, com.applovin.impl.mediation.debugger.b.a.a_2 adUnit,
            com.applovin.impl.mediation.debugger.b.a.b summary, o_2 sdk, MaxDebuggerAdUnitDetailActivity activity) {
    }

    /** Opens the detail screen for a clicked item; not rebuilt, so nothing opens. */
    public static void a(a_2 presenter, o_2 sdk, com.applovin.impl.mediation.debugger.b.a.a_2 adUnit,
            com.applovin.impl.mediation.debugger.b.a.b summary, com.applovin.impl.mediation.debugger.ui.d.a_2 item,
            com.applovin.impl.mediation.debugger.ui.d.c_2 view) {
    }
}
