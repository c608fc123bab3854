// Stand-in for Google Play Billing's PurchasesUpdatedListener (com.android.billingclient:billing, not served here).
package com.android.billingclient.api;

import java.util.List;

/** Told how a purchase flow ended; purchases is null when nothing was bought. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
