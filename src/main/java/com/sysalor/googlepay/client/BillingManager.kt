package com.sysalor.googlepay.client

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.a0_2
import com.android.billingclient.api.a_2
import com.android.billingclient.api.b
import com.android.billingclient.api.d0_2
import com.android.billingclient.api.d_2
import com.android.billingclient.api.i_2
import com.android.billingclient.api.m_2
import com.android.billingclient.api.r_2
import com.android.billingclient.api.u_2
import com.android.billingclient.api.w
import com.google.android.gms.internal.play_billing.zzb
import com.google.common.reflect.x

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.b0_2
import kotlinx.coroutines.j0_2

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import params.ProductQuery
import queries.ListBuilder

import remove.watermark.watermarkremove.billing.PurchaseManager
import remove.watermark.watermarkremove.billing.SkuCatalog

class BillingManager(val context: Context) {

    var productCatalog: SkuCatalog? = null
    var purchaseListener: PurchaseManager? = null
    var resultCallback: x? = null

    val scope = b0_2.a(j0_2.b)
    var queryInfo: r_2? = null
    val purchases = CopyOnWriteArrayList<Purchase>()
    /**
     * The tag is the fixed prefix plus this device's ANDROID_ID.
     */
    val accountTag = "jrxc_" + Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    @Volatile
    var isConnecting = false
    val billingClient: d_2
    val observers = CopyOnWriteArrayList<Any>()

    init {
        val applicationContext = context.applicationContext
        val clientParams = m_2()
        clientParams.a = true
        // The check runs before the client is built, so no client exists for a null application
        // context.
        if (applicationContext == null) {
            throw IllegalArgumentException("Please provide a valid Context.")
        }
        billingClient = d_2(clientParams, applicationContext, this)
    }

    fun connectBillingService() {
        if (!billingClient.a()) {
            isConnecting = false
            val k = billingClient
            val res = k.a()
            if (res) {
                zzb.zzj("BillingClient", "Service connection is valid. No need to re-initialize.")
                k.i(com.android.billingclient.api.b0_2.c(6))
                handleSetupFinished(d0_2.i)
                return
            }
            val state = k.a
            // Code reported with the setup failure; stays 1 when the resolved service has no info.
            var errorCode = 1
            if (state == 1) {
                zzb.zzk("BillingClient", "Client is already in the process of connecting to billing service.")
                val operationResult = d0_2.d
                k.h(com.android.billingclient.api.b0_2.a(37, 6, operationResult))
                handleSetupFinished(operationResult)
            } else if (k.a == 3) {
                zzb.zzk("BillingClient", "Client was already closed and can't be reused. Please create another instance.")
                val operationResult = d0_2.j
                k.h(com.android.billingclient.api.b0_2.a(38, 6, operationResult))
                handleSetupFinished(operationResult)
            } else {
                // State 1 is set before binding, so another call made meanwhile takes the state-1
                // branch instead of binding twice.
                k.a = 1
                zzb.zzj("BillingClient", "Starting in-app billing setup.")
                k.h = a0_2(k, this)
                val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
                intent.setPackage("com.android.vending")
                val resolvedInfos = k.e.packageManager.queryIntentServices(intent, 0)
                // Error codes: 41 when nothing resolves, 40 when the match is not
                // com.android.vending or has no class name, 39 when bindService returns false.
                if (resolvedInfos != null && resolvedInfos.isNotEmpty()) {
                    val resolveInfo = resolvedInfos[0]
                    val serviceInfo = resolveInfo.serviceInfo
                    if (serviceInfo != null) {
                        val packageName = serviceInfo.packageName
                        val className = serviceInfo.name
                        if ("com.android.vending" == packageName && className != null) {
                            val componentName = ComponentName(packageName, className)
                            val intent2 = Intent(intent)
                            intent2.setComponent(componentName)
                            intent2.putExtra("playBillingLibraryVersion", k.b)
                            // Flag 1 is Context.BIND_AUTO_CREATE; the connection object is
                            // assigned just above so it exists before the bind.
                            if (k.e.bindService(intent2, k.h, 1)) {
                                zzb.zzj("BillingClient", "Service was bonded successfully.")
                                return
                            }
                            zzb.zzk("BillingClient", "Connection to Billing service is blocked.")
                            errorCode = 39
                        } else {
                            zzb.zzk("BillingClient", "The device doesn't have valid Play Store.")
                            errorCode = 40
                        }
                    }
                } else {
                    errorCode = 41
                }
                // State goes back to 0 on every failed bind path, so a later call can try again;
                // the failure result is not code 0, so no queries start.
                k.a = 0
                zzb.zzj("BillingClient", "Billing service unavailable on device.")
                val operationResult = d0_2.c
                k.h(com.android.billingclient.api.b0_2.a(errorCode, 6, operationResult))
                handleSetupFinished(operationResult)
            }
        }
    }

    fun acknowledgePurchase(purchase: Purchase) {
        // optBoolean defaults to true, so a purchase whose JSON lacks the "acknowledged" flag is
        // treated as already acknowledged and nothing is sent.
        if (!purchase.c.optBoolean("acknowledged", true)) {
            val builder = b(0)
            builder.d = purchase.purchaseToken
                ?: throw IllegalArgumentException("Purchase token must be set")
            val listener = androidx.privacysandbox.ads.adservices.java.internal.a_2(10, this, purchase)
            if (!billingClient.a()) {
                val operationResult = d0_2.j
                billingClient.h(com.android.billingclient.api.b0_2.a(2, 3, operationResult))
                listener.d(operationResult)
            } else if (TextUtils.isEmpty(builder.d)) {
                zzb.zzk("BillingClient", "Please provide a valid purchase token.")
                val operationResult = d0_2.g
                billingClient.h(com.android.billingclient.api.b0_2.a(26, 3, operationResult))
                listener.d(operationResult)
            } else if (!billingClient.l) {
                val operationResult = d0_2.b
                billingClient.h(com.android.billingclient.api.b0_2.a(27, 3, operationResult))
                listener.d(operationResult)
            } else if (billingClient.g(com.android.billingclient.api.x(billingClient, builder, listener, 3), 30000L, w(3, billingClient, listener), billingClient.d()) == null) {
                val operationResult = billingClient.f()
                billingClient.h(com.android.billingclient.api.b0_2.a(25, 3, operationResult))
                listener.d(operationResult)
            }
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

    /**
     * When not ready, this reconnects instead of querying; purchases are then queried from
     * handleSetupFinished once setup returns code 0.
     */
    fun refreshActivePurchases() {
        if (!this.billingClient.a()) {
            b0_2.q(scope, null, null, { connectBillingService() }, 3)
            return
        }
        b0_2.q(scope, null, null, { queryPurchases(this@BillingManager) }, 3)
    }

    fun isSvip(productId: String): Boolean {
        // The match is case-sensitive and needs a non-null catalog: "pro_svip_month" gives true,
        // "SVIP" gives false.
        return if (productCatalog != null) {
            productId.contains("svip", ignoreCase = false)
        } else {
            false
        }
    }

    fun handleSetupFinished(billingResult: i_2) {
        // Only code 0 starts queries, products first and then purchases, in one coroutine.
        if (billingResult.a == 0) {
            b0_2.q(scope, null, null, {
                queryProducts(this@BillingManager)
                queryPurchases(this@BillingManager)
            }, 3)
        }
    }

    fun handlePurchasesUpdated(billingResult: i_2, list: List<Purchase>?) {
        // Code 7 is checked before the empty-list check, so it reports 5 even when no purchases
        // came with it.
        if (billingResult.a == 7) {
            resultCallback?.h(5)
            return
        }
        // A null or empty list reports 1 for every code except 7, including code 0.
        if (list.isNullOrEmpty()) {
            resultCallback?.h(1)
            return
        }
        when (billingResult.a) {
            0 -> {
                purchases.addAll(list)

                // All purchases are stored, but only the first one is reported, acknowledged or
                // logged.
                val singlePurchase = list[0]
                val json = singlePurchase.c
                val token = json.optString("obfuscatedAccountId")
                val extra = json.optString("obfuscatedProfileId")
                val accountId: a_2? = if (token == null && extra == null) null else a_2(token, 0)
                // Only a purchase whose account id contains accountTag is reported to
                // purchaseListener.
                val isCurrent = accountId?.d?.contains(accountTag, false) == true
                if (isCurrent && purchaseListener != null) {
                    purchaseListener!!.reportPurchase(singlePurchase)
                }

                // With queryInfo null, neither acknowledgement nor logging runs.
                val productType = queryInfo?.d
                val isSubscription = productType == "subs"
                if (isSubscription) {
                    acknowledgePurchase(singlePurchase)
                } else if (productType == "inapp") {
                    logPurchasedProduct(singlePurchase)
                }
                // Purchases are queried again after each successful update so the stored state is
                // refreshed.
                b0_2.q(scope, null, null, { queryPurchases(this@BillingManager) }, 3)
            }
            1 -> {
                resultCallback?.h(1)
            }
            -1, -2 -> {
                resultCallback?.h(2)
            }
            else -> {
                resultCallback?.h(1)
            }
        }
    }

    companion object {
        @JvmStatic
        fun queryProducts(manager: BillingManager) {
            val queryCounter = Ref.IntRef()
            val subscriptions = ConcurrentHashMap<String, String>()
            val inapp = ConcurrentHashMap<String, String>()

            val catalog = manager.productCatalog
            if (catalog != null) {
                // Every type other than "subs" goes to the in-app group; a repeated product id
                // keeps its last type within a group.
                for ((_, v1) in catalog.getProducts()) {
                    if (v1.second == "subs") {
                        subscriptions[v1.first] = v1.second
                    } else {
                        inapp[v1.first] = v1.second
                    }
                }
            }

            val subParams = arrayListOf<Any>()
            subscriptions.map { information ->
                u_2().apply {
                    a = information.key
                    b = information.value
                }.run {
                    subParams.add(a())
                }
            }

            val billingClient = manager.billingClient
            // An empty group sends no query; the two listeners share one counter and are tagged 0
            // and 1.
            if (subParams.isNotEmpty()) {
                val subListBuilder = ListBuilder(4)
                subListBuilder.setList(subParams)
                billingClient.b(ProductQuery(subListBuilder), QueryResultListener(queryCounter, manager, 0))
            }

            val inAppParams = arrayListOf<Any>()
            inapp.map { information ->
                u_2().apply {
                    a = information.key
                    b = information.value
                }.run {
                    inAppParams.add(a())
                }
            }

            if (inAppParams.isNotEmpty()) {
                val inAppListBuilder = ListBuilder(4)
                inAppListBuilder.setList(inAppParams)
                billingClient.b(ProductQuery(inAppListBuilder), QueryResultListener(queryCounter, manager, 1))
            }
        }

        @JvmStatic
        fun queryPurchases(manager: BillingManager) {
            // Both queries are always sent; their listeners share one counter and are tagged 2 for
            // "subs" and 3 for "inapp".
            val queryCounter = Ref.IntRef()
            val subsBuilder = b(1)
            subsBuilder.d = "subs"
            val subsParams = subsBuilder.a()
            val subsListener = QueryResultListener(queryCounter, manager, 2)
            val billingClient = manager.billingClient
            billingClient.c(subsParams, subsListener)
            val inAppBuilder = b(1)
            inAppBuilder.d = "inapp"
            billingClient.c(inAppBuilder.a(), QueryResultListener(queryCounter, manager, 3))
        }
    }

}
