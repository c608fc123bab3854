// Stand-in for Google Play Billing's PurchasesResponseListener (com.android.billingclient:billing, not served here).
package com.android.billingclient.api;

import java.util.List;

/** Gets the answer of BillingClient.queryPurchasesAsync. */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
