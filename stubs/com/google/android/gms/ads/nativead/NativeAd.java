// Stand-in for Google Mobile Ads (AdMob, not served here): a loaded native ad (the app only holds one).
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
}
