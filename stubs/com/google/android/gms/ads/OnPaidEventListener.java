// Stand-in for Google Mobile Ads (AdMob, not served here): told the paid value of an impression.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
