/*
 * Collects billing query results into a list supplied by the caller and reports progress through a
 * shared Ref.IntRef.
 */
package com.sysalor.googlepay.client

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class QueryCallback(val purchases: ArrayList<Any>, val code: Ref.IntRef) : PurchasesResponseListener,
    ProductDetailsResponseListener {

    /**
     * Takes the same arguments in reverse order and builds the same state.
     */
    constructor(code: Ref.IntRef, productDetails: ArrayList<Any>) : this(productDetails, code)

    override fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) {
        if (result.responseCode == 0 && purchases.isNotEmpty()) {
            this.purchases.addAll(purchases)
        }
        // Counts every reply, even failed or empty ones, so the caller can tell when all replies
        // have arrived.
        code.element++
    }

    override fun onProductDetailsResponse(
        result: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        // Unlike the purchase reply, this stores the response code instead of counting, and it
        // appends the details even on failure.
        code.element = result.responseCode
        this.purchases.addAll(productDetailsList)
    }
}
