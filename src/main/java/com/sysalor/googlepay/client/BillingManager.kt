/*
 * Wraps one Play Billing client: it connects, and on a successful setup it queries product details
 * for the catalog's entries and the owned purchases of both product types on an IO coroutine
 * scope. Results of a purchase flow come through the client's listener into
 * handlePurchasesUpdated. That method records the purchase, reports, acknowledges or logs it,
 * saves its product id and turns the billing response code into a small callback code. Query
 * answers go to BillingCallback objects, each tagged with a mode number (0 and 1 for products, 2
 * and 3 for purchases). The callbacks of one round share a counter. The lists that queries and
 * updates share are copy-on-write, since callbacks and coroutines touch them from other threads.
 */
package com.sysalor.googlepay.client

import android.content.Context
import android.provider.Settings

import com.android.billingclient.api.AccountIdentifiers
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import remove.watermark.maincomponent.base.ViewModelLauncher
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.billing.PayHook
import remove.watermark.watermarkremove.billing.PurchaseRestorePayStatusListener
import remove.watermark.watermarkremove.billing.SkuCatalog

/**
 * The given context is used only for its application context and for the device id lookup behind
 * accountTag.
 */
class BillingManager(val context: Context) {

    /**
     * Read when products are queried and in isSvip; while it is null, no product query is sent and
     * isSvip answers false.
     */
    var productCatalog: SkuCatalog? = null
    var purchaseListener: PayHook? = null
    /** Told how the current purchase flow ended: 0 purchased, 5 already owned, 2 service gone, 1 otherwise. */
    var purchaseCallback: ((Int) -> Unit)? = null

    val scope = CoroutineScope(Dispatchers.IO)
    /**
     * This class never assigns it, so a caller must set it before a flow ends for the subs/inapp
     * branch to run.
     */
    var currentProductDetails: ProductDetails? = null
    /**
     * Every granted update appends its whole list here; this class never clears it.
     */
    val purchases = CopyOnWriteArrayList<Purchase>()
    /** Listed products as (product type, details), filled by the product queries. */
    val productDetailsPairs = CopyOnWriteArrayList<Pair<String, ProductDetails>>()
    /** Set by the purchase queries once both have answered. */
    var isSubscribed = false
    /** Told by the purchase queries, and by a granted purchase, whether a purchase is owned. */
    var listener: PurchaseRestorePayStatusListener? = null
    /** Product id of the first owned purchase the purchase queries found. */
    var ownedProductId: String? = null
    val accountTag = "jrxc_" + Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    @Volatile
    var isConnecting = false
    /**
     * Built from the application context, so the client keeps no reference to an Activity.
     */
    val billingClient: BillingClient
    val observers = CopyOnWriteArrayList<Any>()

    init {
        val applicationContext = context.applicationContext
        // Fails before any client is built, so a manager never exists without a billingClient.
        if (applicationContext == null) {
            throw IllegalArgumentException("Please provide a valid Context.")
        }
        // With pending purchases enabled, every purchase update, whatever its code, goes through
        // handlePurchasesUpdated.
        billingClient = BillingClient.newBuilder(applicationContext)
            .setListener { result, list -> handlePurchasesUpdated(result, list) }
            .enablePendingPurchases()
            .build()
    }

    fun connectBillingService() {
        // A ready client is left as it is; calling this again while a connection is being set up
        // starts another attempt.
        if (!billingClient.isReady) {
            isConnecting = false
            // Only a result with code 0 starts the queries (handleSetupFinished).
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    handleSetupFinished(billingResult)
                }

                // A disconnect does nothing here; the next refreshActivePurchases sees the client
                // not ready and reconnects.
                override fun onBillingServiceDisconnected() {
                }
            })
        }
    }

    fun acknowledgePurchase(purchase: Purchase) {
        // A purchase whose JSON lacks the "acknowledged" flag counts as already acknowledged, and
        // nothing is sent.
        if (!purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            // The acknowledgement's result is discarded, so a failure is neither reported nor
            // retried here.
            billingClient.acknowledgePurchase(params, AcknowledgePurchaseResponseListener { })
        }
    }

    fun logPurchasedProduct(purchase: Purchase) {
        // The product id is read but not used further.
        if (productCatalog != null) {
            val productId = purchase.products[0]
        }
        if (productCatalog != null) {
            val productId = purchase.products[0]
        }
        if (productCatalog != null) {
            val productId = purchase.products[0]
        }
    }

    fun refreshActivePurchases() {
        if (!this.billingClient.isReady) {
            // No purchase query follows directly; a successful setup queries purchases itself
            // through handleSetupFinished.
            scope.launch { connectBillingService() }
            return
        }
        scope.launch { queryPurchases(this@BillingManager) }
    }

    /**
     * Case-sensitive: "pro_svip_month" gives true, "SVIP_month" false, and any id gives false
     * while productCatalog is null.
     */
    fun isSvip(productId: String): Boolean {
        return if (productCatalog != null) {
            productId.contains("svip", ignoreCase = false)
        } else {
            false
        }
    }

    fun handleSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == 0) {
            // Both queries are asynchronous, so their answers can arrive in either order even
            // though they are sent in sequence.
            scope.launch {
                queryProducts(this@BillingManager)
                queryPurchases(this@BillingManager)
            }
        }
    }

    fun handlePurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        // Code 7 is ITEM_ALREADY_OWNED. It is checked before the empty-list test, so it maps to 5
        // even when no list comes with it.
        if (billingResult.responseCode == 7) {
            purchaseCallback?.invoke(5)
            return
        }
        // Any other code with a null or empty list maps to 1, so a -1 with no list gives 1, not 2.
        if (list.isNullOrEmpty()) {
            purchaseCallback?.invoke(1)
            return
        }
        when (billingResult.responseCode) {
            0 -> {
                purchases.addAll(list)

                // Only the first purchase is reported, acknowledged or logged, and saved; any
                // others are only added to purchases.
                val singlePurchase = list[0]
                val accountId: AccountIdentifiers? = singlePurchase.accountIdentifiers
                val isCurrent = accountId?.obfuscatedAccountId?.contains(accountTag, false) == true
                if (isCurrent && purchaseListener != null) {
                    purchaseListener!!.reportPurchase(singlePurchase)
                }

                // With no current product details, neither acknowledgement nor logging runs.
                val productType = currentProductDetails?.productType
                val isSubscription = productType == "subs"
                if (isSubscription) {
                    acknowledgePurchase(singlePurchase)
                } else if (productType == "inapp") {
                    logPurchasedProduct(singlePurchase)
                }
                // A granted purchase makes the user VIP before the flow's caller hears of it.
                saveProductId(singlePurchase.products[0])
                listener?.onResult(true)
                purchaseCallback?.invoke(0)
                // Queries again so isSubscribed and ownedProductId reflect the new purchase.
                scope.launch { queryPurchases(this@BillingManager) }
            }
            // Code 1 is USER_CANCELED.
            1 -> {
                purchaseCallback?.invoke(1)
            }
            -1, -2 -> {
                purchaseCallback?.invoke(2)
            }
            else -> {
                purchaseCallback?.invoke(1)
            }
        }
    }

    fun saveProductId(productId: String) {
        ownedProductId = productId
        // Kept both in memory and in storage under "google_product_id", through the app instance
        // from ViewModelLauncher.
        CommonUtils.saveString(ViewModelLauncher.getInstance(), "google_product_id", productId)
    }

    companion object {
        @JvmStatic
        fun queryProducts(manager: BillingManager) {
            // A new counter for each round, shared by that round's product callbacks only.
            val queryCounter = Ref.IntRef()
            val subscriptions = ConcurrentHashMap<String, String>()
            val inapp = ConcurrentHashMap<String, String>()

            val catalog = manager.productCatalog
            if (catalog != null) {
                // Each entry's value is a (product id, type) pair. Any type other than "subs" goes
                // to inapp, so one id listed as "subs" and as "inapp" ends up in both maps.
                for ((_, v1) in catalog.getEntries()) {
                    if (v1.second == "subs") {
                        subscriptions[v1.first] = v1.second
                    } else {
                        inapp[v1.first] = v1.second
                    }
                }
            }

            val subParams = arrayListOf<QueryProductDetailsParams.Product>()
            // map is used only for its side effect of filling subParams; its result is dropped.
            subscriptions.map { information ->
                QueryProductDetailsParams.Product.newBuilder().apply {
                    setProductId(information.key)
                    setProductType(information.value)
                }.run {
                    subParams.add(build())
                }
            }

            val billingClient = manager.billingClient
            // An empty group sends no query, so with only subscription products just the mode-0
            // callback reaches the shared counter.
            if (subParams.isNotEmpty()) {
                val subListBuilder = QueryProductDetailsParams.newBuilder()
                subListBuilder.setProductList(subParams)
                billingClient.queryProductDetailsAsync(subListBuilder.build(), BillingCallback(queryCounter, manager, 0))
            }

            val inAppParams = arrayListOf<QueryProductDetailsParams.Product>()
            inapp.map { information ->
                QueryProductDetailsParams.Product.newBuilder().apply {
                    setProductId(information.key)
                    setProductType(information.value)
                }.run {
                    inAppParams.add(build())
                }
            }

            if (inAppParams.isNotEmpty()) {
                val inAppListBuilder = QueryProductDetailsParams.newBuilder()
                inAppListBuilder.setProductList(inAppParams)
                billingClient.queryProductDetailsAsync(inAppListBuilder.build(), BillingCallback(queryCounter, manager, 1))
            }
        }

        @JvmStatic
        fun queryPurchases(manager: BillingManager) {
            // Both purchase queries are always sent, so modes 2 and 3 each answer once per round,
            // on this round's own counter.
            val queryCounter = Ref.IntRef()
            val subsBuilder = QueryPurchasesParams.newBuilder()
            subsBuilder.setProductType("subs")
            val subsParams = subsBuilder.build()
            val subsListener = BillingCallback(queryCounter, manager, 2)
            val billingClient = manager.billingClient
            billingClient.queryPurchasesAsync(subsParams, subsListener)
            val inAppBuilder = QueryPurchasesParams.newBuilder()
            inAppBuilder.setProductType("inapp")
            billingClient.queryPurchasesAsync(inAppBuilder.build(), BillingCallback(queryCounter, manager, 3))
        }
    }

}
