// Stand-in for an internal value type of Google Play Billing (com.android.billingclient:billing), not served here:
// zzc() gives the value it wraps.
package com.google.android.gms.internal.play_billing

interface zzhe {
    fun zzc(): Any
}
