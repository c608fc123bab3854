package remove.watermark.watermarkremove.billing

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.b0_2
import com.android.billingclient.api.d0_2
import com.android.billingclient.api.e_2
import com.android.billingclient.api.f_2
import com.android.billingclient.api.g_2
import com.android.billingclient.api.q_2
import com.android.billingclient.api.r_2
import com.android.billingclient.api.u_2
import com.android.billingclient.api.y
import com.sysalor.googlepay.client.BillingManager
import com.sysalor.googlepay.client.QueryCallback
import com.google.android.gms.internal.play_billing.zzaa
import com.google.android.gms.internal.play_billing.zzai
import com.google.android.gms.internal.play_billing.zzan
import com.google.android.gms.internal.play_billing.zzb
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import productlist.ProductListBuilder
import productquery.ProductQueryParams

/**
 * Returns silently, with no listener call, when the manager, product details, offer, or host
 * activity is missing.
 */
suspend fun CoroutineScope.startPurchaseSubs(
    activity: FragmentActivity,
    sku: String,
    listener: PurchaseListener,
) {
    val activityReference: WeakReference<FragmentActivity> = WeakReference(activity)
    val subsSku = sku

    val purchaseCallback = com.google.common.reflect.x(9, subsSku, listener, activity)
    val billingManager: BillingManager? = com.bumptech.glide.c_2.e

    if (billingManager == null) return

    val accountId = billingManager.accountId
    // The callback is set before any query so that a purchase result from this flow reaches this
    // listener.
    billingManager.purchaseCallback = purchaseCallback

    val subsProductType = "subs"
    val productDetailsMap = billingManager.productDetailsPairs
    // Cached details are reused only when both the product type is "subs" and the id matches the
    // sku.
    val dynamicInfo = productDetailsMap.firstOrNull { (first, second) ->
        first == subsProductType && second.c == subsSku
    }

    var productDetailsResult: r_2? = dynamicInfo?.second
    if (null == productDetailsResult) {
        val product = u_2()
        product.a = subsSku
        product.b = "subs"
        val productIDList = arrayListOf(product.a())
        val productListBuilder = ProductListBuilder(4)
        productListBuilder.setProducts(productIDList)
        val queryProductDetailsParams = ProductQueryParams(productListBuilder)

        val status = Ref.IntRef()
        // -999 marks "no answer yet"; the query callback overwrites it with a real status.
        status.element = -999

        val productDetailsList = ArrayList<r_2>()
        val queryCallback = QueryCallback(status, productDetailsList)

        billingManager.billingClient.b(queryProductDetailsParams, queryCallback)

        val wheel = System.currentTimeMillis()
        // Polls every 5 ms for at most 2000 ms; on timeout an empty list yields null details and
        // an early return.
        while (-999 == status.element) {
            if (System.currentTimeMillis() - wheel < 2000) {
                SystemClock.sleep(5)
            } else {
                break
            }
        }

        productDetailsResult =
            if (productDetailsList.isEmpty()) null
            else productDetailsList[0]
    }

    if (productDetailsResult == null) return
    billingManager.currentProductDetails = productDetailsResult

    val productDetailsParamsList: List<e_2>?
    if (productDetailsResult.d == "subs") {
        // Only the first offer is used; a subscription with no offers ends the flow without a
        // purchase.
        val offerDetails: q_2? = productDetailsResult.i?.firstOrNull()
        if (offerDetails == null) {
            productDetailsParamsList = null
        } else {
            val paramsBuilder = com.airbnb.lottie.parser.moshi.a_2(1, false)
            paramsBuilder.d = productDetailsResult

            if (productDetailsResult.a() != null) {
                val currentPhase = productDetailsResult.a().d
                if (currentPhase != null) {
                    // This value is overwritten below by the offer token, so only the offer token
                    // reaches the params.
                    paramsBuilder.e = currentPhase
                }
            }

            val offerToken = offerDetails.a
            if (TextUtils.isEmpty(offerToken)) {
                // A subscription offer must carry a token; an empty one throws rather than
                // returning quietly.
                throw IllegalArgumentException("offerToken can not be empty")
            }
            paramsBuilder.e = offerToken
            zzaa.zzc(
                paramsBuilder.d as r_2,
                "ProductDetails is required for constructing ProductDetailsParams."
            )
            if ((paramsBuilder.d as r_2).i != null) {
                zzaa.zzc(
                    paramsBuilder.e as String?,
                    "offerToken is required for constructing ProductDetailsParams for subscriptions."
                )
            }
            productDetailsParamsList = listOf(e_2(paramsBuilder))
        }
    } else {
        val paramsBuilder = com.airbnb.lottie.parser.moshi.a_2(1, false)
        paramsBuilder.d = productDetailsResult

        if (productDetailsResult.a() != null) {
            val currentPhase = productDetailsResult.a().d
            if (currentPhase != null) {
                paramsBuilder.e = currentPhase
            }
        }

        zzaa.zzc(
            paramsBuilder.d as r_2,
            "ProductDetails is required for constructing ProductDetailsParams."
        )
        if ((paramsBuilder.d as r_2).i != null) {
            zzaa.zzc(
                paramsBuilder.e as String?,
                "offerToken is required for constructing ProductDetailsParams for subscriptions."
            )
        }
        productDetailsParamsList = listOf(e_2(paramsBuilder))
    }

    // Null here only means a subscription had no offer.
    if (productDetailsParamsList == null) return

    val productDetailsParamsList2 = ArrayList(productDetailsParamsList)
    val hasProducts = !productDetailsParamsList2.isEmpty()
    if (!hasProducts) {
        throw IllegalArgumentException("Details of the products must be provided.")
    }
    val detailsParams = productDetailsParamsList2[0]
    for (i in productDetailsParamsList2.indices) {
        val paramsToCheck: e_2? = productDetailsParamsList2[i]
        if (paramsToCheck == null) {
            throw IllegalArgumentException("ProductDetailsParams cannot be null.")
        }
        if (i != 0) {
            val d: r_2 = paramsToCheck.a
            // Every entry must share the first entry's product type unless it is "play_pass_subs".
            if (d.d != detailsParams.a.d && d.d != "play_pass_subs") {
                throw IllegalArgumentException("All products should have same ProductType.")
            }
        }
    }

    val string = detailsParams.a.b.optString("packageName")
    for (paramsToCheck in productDetailsParamsList2) {
        // Package names are compared only when neither the first nor the current entry is
        // "play_pass_subs".
        if (detailsParams.a.d != "play_pass_subs"
            && paramsToCheck.a.d != "play_pass_subs"
            && string != paramsToCheck.a.b.optString("packageName")
        ) {
            throw IllegalArgumentException("All products must have the same package name.")
        }
    }
    val flowParams = g_2()
    // True only when the first product's JSON has a non-empty "packageName".
    flowParams.a = hasProducts &&
            !productDetailsParamsList2[0].a.b.optString("packageName").isEmpty()
    flowParams.b = accountId
    flowParams.c = ""
    // Both inputs are null, so i is 0 and the old-SKU versus external-transaction conflict never
    // throws.
    val i =
        if (TextUtils.isEmpty(null as String?) && TextUtils.isEmpty(null as String?)) 0 else 1
    val z: Boolean = !TextUtils.isEmpty(null as String?)
    if (i != 0 && z) {
        throw IllegalArgumentException(
            "Please provide Old SKU purchase information(token/id) or" +
                    " original external transaction id, not both."
        )
    }
    val obFp = f_2(0)
    obFp.e = null
    obFp.d = 0
    obFp.f = null
    flowParams.d = obFp
    flowParams.f = ArrayList()
    flowParams.g = false
    flowParams.e = zzai.zzj(productDetailsParamsList2)

    val hostActivity: Activity? = activityReference.get()
    if (hostActivity == null) {
        return
    }

    val client = billingManager.billingClient
    // Each failure branch logs a result through h and, except this one, also reports it through e,
    // then returns without launching.
    if (client.d == null || client.d.c == null) {
        client.h(b0_2.a(12, 2, d0_2.q))
        return
    }
    // A client that is not ready reports d0_2.j and stops.
    if (!client.a()) {
        val dr = d0_2.j
        client.h(b0_2.a(2, 2, dr))
        client.e(dr)
        return
    }

    val paramsList = ArrayList<Any?>()
    paramsList.addAll(flowParams.f)
    val detailsList = flowParams.e
    androidx.recyclerview.widget.a_2.v(zzan.zza(paramsList, null))
    // Get the first ProductDetailsParams instance and use that to get the ProductType and SKU info.
    val firstParams = zzan.zza(detailsList, null) as e_2
    val productDetails = firstParams.a
    val productId = productDetails.c
    val productType = productDetails.d
    // Subscriptions need the flag in i; without it the flow ends with code 9.
    if ("subs" == productType && !client.i) {
        zzb.zzk("BillingClient", "Current client doesn't support subscriptions.")
        val dr = d0_2.l
        client.h(b0_2.a(9, 2, dr))
        client.e(dr)
        return
    }
    val extraParams = flowParams.d
    // accountId and an empty string are always set, so this check fails whenever k is false and b
    // is non-null or c is "".
    if ((flowParams.b != null
                || flowParams.c != null
                || extraParams.f != null
                || extraParams.d != 0
                || flowParams.a || flowParams.g) && !client.k
    ) {
        zzb.zzk("BillingClient", "Current client doesn't support extra params for buy intent.")
        val dr = d0_2.f
        client.h(b0_2.a(18, 2, dr))
        client.e(dr)
        return
    }
    if (paramsList.size > 1 && !client.o) {
        zzb.zzk("BillingClient", "Current client doesn't support multi-item purchases.")
        val dr = d0_2.m
        client.h(b0_2.a(19, 2, dr))
        client.e(dr)
        return
    }
    // Product details are always present here, so p must be true to continue.
    if (!detailsList.isEmpty() && !client.p) {
        zzb.zzk("BillingClient", "Current client doesn't support purchases with ProductDetails.")
        val dr = d0_2.o
        client.h(b0_2.a(20, 2, dr))
        client.e(dr)
        return
    }

    val future: Future<*>?
    // Error code reported when the response bundle itself is missing
    val launchBillingFlowErrorCode: Int
    // With k the buy intent carries the extra bundle; otherwise a plain request with error code 80
    // is sent.
    if (client.k) {
        val pendingPurchases = client.l
        val pendingPurchasesForSubs = client.q
        val pendingSubsEnabled = client.t.a
        val alternativeBilling = client.u
        val bundle = Bundle()
        bundle.putString("playBillingLibraryVersion", client.b)
        val prorationMode = flowParams.d.d
        // Proration mode is added only when non-zero; it is set to 0 above, so it is never sent
        // here.
        if (prorationMode != 0) {
            bundle.putInt("prorationMode", prorationMode)
        }
        if (!TextUtils.isEmpty(flowParams.b)) {
            bundle.putString("accountId", flowParams.b)
        }
        if (!TextUtils.isEmpty(flowParams.c)) {
            bundle.putString("obfuscatedProfileId", flowParams.c)
        }
        if (flowParams.g) {
            bundle.putBoolean("isOfferPersonalizedByDeveloper", true)
        }
        if (!TextUtils.isEmpty(null as String?)) {
            bundle.putStringArrayList(
                "skusToReplace",
                ArrayList(Arrays.asList(*arrayOf<String?>(null)))
            )
        }
        if (!TextUtils.isEmpty(flowParams.d.e as String?)) {
            bundle.putString("oldSkuPurchaseToken", flowParams.d.e as String?)
        }
        if (!TextUtils.isEmpty(null as String?)) {
            bundle.putString("oldSkuPurchaseId", null)
        }
        if (!TextUtils.isEmpty(flowParams.d.f as String?)) {
            bundle.putString("originalExternalTransactionId", flowParams.d.f as String?)
        }
        if (!TextUtils.isEmpty(null as String?)) {
            bundle.putString("paymentsPurchaseParams", null)
        }
        if (pendingPurchases) {
            bundle.putBoolean("enablePendingPurchases", true)
        }
        if (pendingPurchasesForSubs && pendingSubsEnabled) {
            bundle.putBoolean("enablePendingPurchaseForSubscriptions", true)
        }
        if (alternativeBilling) {
            bundle.putBoolean("enableAlternativeBilling", true)
        }
        // paramsList comes from flowParams.f, which is set to an empty list, so the else branch
        // builds the bundle.
        if (!paramsList.isEmpty()) {
            val skuDetailsTokens = ArrayList<String>()
            ArrayList<String>()
            ArrayList<String>()
            ArrayList<String>()
            ArrayList<String>()
            val iterator = paramsList.iterator()
            if (iterator.hasNext()) {
                androidx.recyclerview.widget.a_2.v(iterator.next())
                throw NullPointerException()
            }
            if (!skuDetailsTokens.isEmpty()) {
                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
            }
            if (paramsList.size > 1) {
                val additionalSkusList = ArrayList<String>(paramsList.size - 1)
                val additionalSkuTypesList = ArrayList<String>(paramsList.size - 1)
                if (1 < paramsList.size) {
                    androidx.recyclerview.widget.a_2.v(paramsList[1])
                    throw NullPointerException()
                }
                bundle.putStringArrayList("additionalSkus", additionalSkusList)
                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypesList)
            }
        } else {
            // Capacity is size - 1; detailsList holds at least one entry here, so it is never
            // negative.
            val additionalSkusList = ArrayList<String>(detailsList.size - 1)
            val additionalSkuTypesList = ArrayList<String>(detailsList.size - 1)
            val skuDetailsTokens = ArrayList<String>()
            val offerTokenList = ArrayList<String>()
            val serializedDocidList = ArrayList<String>()
            for (index in detailsList.indices) {
                val currentProductParams = detailsList[index] as e_2
                val currentSKUDetails = currentProductParams.a
                if (!currentSKUDetails.g.isEmpty()) {
                    skuDetailsTokens.add(currentSKUDetails.g)
                }
                offerTokenList.add(currentProductParams.b)
                if (!TextUtils.isEmpty(currentSKUDetails.h)) {
                    serializedDocidList.add(currentSKUDetails.h)
                }
                // Index 0 is the main product sent as productId; later entries go to the
                // additional SKU lists.
                if (index > 0) {
                    additionalSkusList.add((detailsList[index] as e_2).a.c)
                    additionalSkuTypesList.add((detailsList[index] as e_2).a.d)
                }
            }
            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokenList)
            if (!skuDetailsTokens.isEmpty()) {
                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
            }
            if (!serializedDocidList.isEmpty()) {
                bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocidList)
            }
            if (!additionalSkusList.isEmpty()) {
                bundle.putStringArrayList("additionalSkus", additionalSkusList)
                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypesList)
            }
        }
        // Offer tokens need the client flag in m; otherwise the flow ends with code 21.
        if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST")
            && !client.m
        ) {
            val dr = d0_2.n
            client.h(b0_2.a(21, 2, dr))
            client.e(dr)
            return
        }
        val androidPackage = !TextUtils.isEmpty(
            productDetails.b.optString("packageName")
        )
        if (androidPackage) {
            bundle.putString(
                "skuPackageName",
                productDetails.b.optString("packageName")
            )
        }
        if (!TextUtils.isEmpty(null as String?)) {
            bundle.putString("accountName", null)
        }
        val intent = hostActivity.intent
        if (intent == null) {
            zzb.zzk("BillingClient", "Activity's intent is null.")
        } else if (!TextUtils.isEmpty(
                intent.getStringExtra("PROXY_PACKAGE")
            )
        ) {
            // A proxy package from the launching intent is forwarded with its version, or "package
            // not found" when it is not installed.
            val proxyPackageName =
                intent.getStringExtra("PROXY_PACKAGE")
            bundle.putString("proxyPackage", proxyPackageName)
            try {
                val pkgInfo = client.e.packageManager
                    .getPackageInfo(proxyPackageName, 0)
                bundle.putString(
                    "proxyPackageVersion",
                    pkgInfo.versionName
                )
            } catch (e: PackageManager.NameNotFoundException) {
                bundle.putString("proxyPackageVersion", "package not found")
            }
        }
        // Picks the highest supported API: 17 for product details, 15 for a package name, 9 with
        // flag l, else 6. Example: p true and a non-empty list give 17.
        val apiVersion = if (client.p && !detailsList.isEmpty()) {
            17
        } else if (client.n && androidPackage) {
            15
        } else if (client.l) {
            9
        } else {
            6
        }
        // The request runs on the client's executor with a 5000 ms limit; a null future is
        // reported below with code 25.
        future = client.g(
            y(
                client,
                apiVersion,
                productId,
                productType,
                flowParams,
                bundle
            ),
            5000L,
            null,
            client.c
        )
        launchBillingFlowErrorCode = 78
    } else {
        // Client without extra buy intent params: plain buy intent request
        future = client.g(
            com.android.billingclient.api.x(client, productId, productType, 2),
            5000L,
            null,
            client.c
        )
        launchBillingFlowErrorCode = 80
    }

    try {
        if (future == null) {
            val nullResult = d0_2.j
            client.h(b0_2.a(25, 2, nullResult))
            client.e(nullResult)
            return
        }
        // get waits up to 5000 ms; a timeout or cancellation reports code 4, and any other
        // exception reports code 5.
        val buyIntentBundle = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
        val responseCode = zzb.zzb(buyIntentBundle, "BillingClient")
        val debugMessage = zzb.zzg(buyIntentBundle, "BillingClient")
        if (responseCode != 0) {
            zzb.zzk(
                "BillingClient",
                "Unable to buy item, Error response code: $responseCode"
            )
            // A missing bundle reports the branch code, 78 or 80; a bundle with a non-zero
            // response reports 23.
            val intentResult = d0_2.a(responseCode, debugMessage)
            client.h(
                b0_2.a(
                    if (buyIntentBundle != null) 23 else launchBillingFlowErrorCode,
                    2,
                    intentResult
                )
            )
            client.e(intentResult)
            return
        }
        val intent2 = Intent(hostActivity, ProxyBillingActivity::class.java)
        intent2.putExtra(
            "BUY_INTENT",
            buyIntentBundle!!.getParcelable<PendingIntent?>("BUY_INTENT")
        )
        // Launching through ProxyBillingActivity lets that activity receive the purchase result
        // from the pending intent.
        hostActivity.startActivity(intent2)
    } catch (e: TimeoutException) {
        zzb.zzl(
            "BillingClient",
            "Time out while launching billing flow. Try to reconnect",
            e
        )
        val dr = d0_2.k
        client.h(b0_2.a(4, 2, dr))
        client.e(dr)
        return
    } catch (e: CancellationException) {
        zzb.zzl(
            "BillingClient",
            "Time out while launching billing flow. Try to reconnect",
            e
        )
        val dr = d0_2.k
        client.h(b0_2.a(4, 2, dr))
        client.e(dr)
        return
    } catch (e: Exception) {
        zzb.zzl(
            "BillingClient",
            "Exception while launching billing flow. Try to reconnect",
            e
        )
        val dr = d0_2.j
        client.h(b0_2.a(5, 2, dr))
        client.e(dr)
        return
    }
    val launchResult = d0_2.a
}
