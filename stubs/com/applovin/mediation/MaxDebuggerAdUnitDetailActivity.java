// Stand-in for the AppLovin MAX mediation debugger's ad unit detail screen (com.applovin:applovin-sdk), not served here: an empty screen.
package com.applovin.mediation;

import android.app.Activity;

public class MaxDebuggerAdUnitDetailActivity extends Activity {
}
