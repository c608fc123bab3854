/*
 * Receives Play Billing query replies for purchases and product details and writes them into
 * shared BillingManager state. Several callbacks can share one Ref.IntRef counter that counts
 * successful replies: the first success clears the collected list, and the second makes
 * isSubscribed true. mode picks the branch: 2 for subscription purchases, 0 for subscription
 * product details, and any other value for in-app items.
 */
package com.sysalor.googlepay.client

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.bumptech.glide.AppUtils
import com.google.gson.Gson
import kotlin.Pair
import kotlin.jvm.internal.Ref

class BillingCallback(
    val proceed: Ref.IntRef,
    val client: BillingManager,
    val mode: Int
) : PurchasesResponseListener,
    ProductDetailsResponseListener {

    override fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) {
        when (mode) {
            2 ->
                //订阅查询
                if (result.responseCode == 0) {
                    // Only replies with response code 0 (OK) are counted, so a failed reply never
                    // advances the counter or clears state.
                    proceed.element++
                    //第一次查询返回时清空
                    if (proceed.element == 1) client.purchases.clear()
                    for (item in purchases) {
                        client.purchases.add(item)
                        // Each subscription purchase is both stored and handed to the manager for
                        // acknowledgement.
                        client.acknowledgePurchase(item)
                        AppUtils.logMessage("已购买-订阅 :${Gson().toJson(item)}")
                    }
                    // With a shared counter, a reply at count 1 leaves this false and the reply at
                    // count 2 sets it true; a lone callback never reaches 2.
                    client.isSubscribed = proceed.element == 2
                    if (client.isSubscribed) {
                        // Only the first collected purchase decides the result, and an empty list
                        // reports false to the listener.
                        val purchase = if(client.purchases.isNotEmpty())client.purchases[0] else null
                        if(purchase == null){
                            client.listener?.onResult(false)
                        } else {
                            client.listener?.run {
                                // Only the first product id of that purchase is saved.
                                val productId = purchase.products[0]
                                client.saveProductId(productId)
                                onResult(true)
                            }
                        }
                    }
                }

            else ->
                //内购查询
                if (result.responseCode == 0) {
                    proceed.element++
                    //第一次查询返回时清空
                    if (proceed.element == 1) client.purchases.clear()
                    for (item in purchases) {
                        if (client.purchaseCallback != null) {
                            val productId: String = item.products[0]
                        }
                        // In-app purchases go to the manager's log call and are not added to
                        // client.purchases in this branch.
                        client.logPurchasedProduct(item)
                        AppUtils.logMessage("已购买-内购 :${Gson().toJson(item)}")
                    }
                    client.isSubscribed = proceed.element == 2
                    if (client.isSubscribed) {
                        val purchase = if(client.purchases.isNotEmpty())client.purchases[0] else null
                        if(purchase == null){
                            client.listener?.onResult(false)
                        } else {
                            client.listener?.run {
                                val productId = purchase.products[0]
                                client.saveProductId(productId)
                                onResult(true)
                            }
                        }
                    }
                }
        }
    }

    override fun onProductDetailsResponse(
        result: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        when (mode) {
            0 -> {
                //订阅
                if (result.responseCode == 0) {
                    proceed.element++
                    if (proceed.element == 1) client.productDetailsPairs.clear()
                    for (item in productDetailsList) {
                        // Each detail is paired with its product type, so subscription and in-app
                        // entries can share one list.
                        val pair = Pair(item.productType, item)
                        client.productDetailsPairs.add(pair)
                        AppUtils.logMessage("商品 Subs id:${item.productId}\n" +
                                        ":${Gson().toJson(item.subscriptionOfferDetails?.get(0)?.pricingPhases)}"
                        )
                    }
                }
            }

            else ->
                //内购
                if (result.responseCode == 0) {
                    proceed.element++
                    //第一次查询返回时清空
                    if (proceed.element == 1) client.productDetailsPairs.clear()
                    for (item in productDetailsList) {
                        val pair = Pair(item.productType, item)
                        client.productDetailsPairs.add(pair)
                        AppUtils.logMessage("商品 InApp id:${item.productId}\n: ${Gson().toJson(item.oneTimePurchaseOfferDetails.toString())}")
                    }
                }
        }
    }
}
