/*
 * Starts a Google Play subscription purchase for one product id. It first looks in
 * productDetailsPairs for cached details of type "subs" with that id. If none are cached, it
 * queries Play and polls for the answer, then stores the details as currentProductDetails. It
 * builds the flow parameters from the first subscription offer's token and the manager's
 * accountTag. purchaseCallback is registered before launch so the result reaches the listener, and
 * the flow starts only if the activity is still reachable.
 */
package remove.watermark.watermarkremove.billing

import android.app.Activity
import android.os.SystemClock
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.sysalor.googlepay.client.BillingManager
import com.sysalor.googlepay.client.QueryCallback
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlin.jvm.internal.Ref

/**
 * Returns silently, with no listener call, when the product details, offer, or host activity is
 * missing.
 */
suspend fun BillingManager.startPurchaseSubs(
    activity: FragmentActivity,
    sku: String,
    listener: BillingCallback?,
) {
    // Held weakly across the blocking query below; the flow is launched only if the activity is
    // still reachable at 181.
    val activityReference: WeakReference<FragmentActivity> = WeakReference(activity)
    val subsSku = sku

    // The flow's outcome reaches the listener on the activity's thread; a granted purchase (0) and
    // "already owned" (5) count as success.
    val purchaseCallback: (Int) -> Unit = { code ->
        listener?.let { activity.runOnUiThread(PurchaseCallbackTask(it, subsSku, if (code == 0 || code == 5) 1 else 0)) }
    }
    val billingManager: BillingManager = this

    val accountId = billingManager.accountTag
    // Must be set before the flow is launched, since the manager delivers the outcome through this
    // field.
    billingManager.purchaseCallback = purchaseCallback

    val subsProductType = "subs"
    val productDetailsMap = billingManager.productDetailsPairs
    // A pair matches only if its first element is "subs" and its product id equals sku; the first
    // match wins.
    val dynamicInfo = productDetailsMap.firstOrNull { (first, second) ->
        first == subsProductType && second.productId == subsSku
    }

    var productDetailsResult: ProductDetails? = dynamicInfo?.second
    if (null == productDetailsResult) {
        val product = QueryProductDetailsParams.Product.newBuilder()
        product.setProductId(subsSku)
        product.setProductType("subs")
        val productIDList = arrayListOf(product.build())
        val productListBuilder = QueryProductDetailsParams.newBuilder()
        productListBuilder.setProductList(productIDList)
        val queryProductDetailsParams = productListBuilder.build()

        // -999 means "no answer yet"; the loop below waits as long as the value stays unchanged.
        val status = Ref.IntRef()
        status.element = -999

        val productDetailsList = ArrayList<Any>()
        val queryCallback = QueryCallback(status, productDetailsList)

        billingManager.billingClient.queryProductDetailsAsync(queryProductDetailsParams, queryCallback)

        // Sleeps the calling thread in 5 ms steps for at most 2000 ms. On timeout the list may
        // still be empty, and the method then returns at 147.
        val wheel = System.currentTimeMillis()
        while (-999 == status.element) {
            if (System.currentTimeMillis() - wheel < 2000) {
                SystemClock.sleep(5)
            } else {
                break
            }
        }

        // If Play returns several details, only the first is used.
        productDetailsResult =
            if (productDetailsList.isEmpty()) null
            else productDetailsList[0] as ProductDetails
    }

    if (productDetailsResult == null) return
    billingManager.currentProductDetails = productDetailsResult

    val productDetailsParamsList: List<BillingFlowParams.ProductDetailsParams>?
    if (productDetailsResult.productType == "subs") {
        // Only the first offer is used; a subscription with no offers ends the call at 173.
        val offerDetails: ProductDetails.SubscriptionOfferDetails? =
            productDetailsResult.subscriptionOfferDetails?.firstOrNull()
        if (offerDetails == null) {
            productDetailsParamsList = null
        } else {
            val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
            paramsBuilder.setProductDetails(productDetailsResult)

            val offerToken = offerDetails.offerToken
            // Unlike the other missing cases, an empty offer token throws instead of returning
            // silently.
            if (TextUtils.isEmpty(offerToken)) {
                throw IllegalArgumentException("offerToken can not be empty")
            }
            paramsBuilder.setOfferToken(offerToken)
            productDetailsParamsList = listOf(paramsBuilder.build())
        }
    } else {
        // Any other product type is launched without an offer token.
        val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
        paramsBuilder.setProductDetails(productDetailsResult)
        productDetailsParamsList = listOf(paramsBuilder.build())
    }

    if (productDetailsParamsList == null) return

    val flowParams = BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(productDetailsParamsList)
        .setObfuscatedAccountId(accountId)
        .setObfuscatedProfileId("")
        .build()

    // Checked only after the lookup, which may have waited up to 2000 ms.
    val hostActivity: Activity? = activityReference.get()
    if (hostActivity == null) {
        return
    }

    // The outcome comes to BillingManager.handlePurchasesUpdated, which tells purchaseCallback.
    billingManager.billingClient.launchBillingFlow(hostActivity, flowParams)
}
