// Stand-in for Google Play Billing's ProductDetailsResponseListener (com.android.billingclient:billing, not served here).
package com.android.billingclient.api;

import java.util.List;

/** Gets the answer of BillingClient.queryProductDetailsAsync. */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
