// Stand-in for Google Mobile Ads (AdMob, not served here).
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
