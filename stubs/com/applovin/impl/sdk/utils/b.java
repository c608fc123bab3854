// Stand-in for an obfuscated internal of the AppLovin MAX mediation debugger (com.applovin:applovin-sdk), not served here: the debugger is not rebuilt; the activity-created callback the debugger's detail screen is opened with.
package com.applovin.impl.sdk.utils;

import android.app.Activity;

public class b {
    public interface a_2 {
        void onActivityCreated(Activity activity);
    }
}
