// Stand-in for Google Play Billing's BillingClientStateListener (com.android.billingclient:billing, not served here).
package com.android.billingclient.api;

/** Told how BillingClient.startConnection ended. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
