package remove.watermark.watermarkremove.billing

import android.os.SystemClock
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.sysalor.googlepay.client.BillingManager
import com.sysalor.googlepay.client.QueryCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun BillingManager.restoreBuyState(
    purchaseRestorePayStatusListener: PurchaseRestorePayStatusListener?,
) {
    // Before the connection is up, the connection's own purchase queries (BillingCallback) tell the
    // listener; an unanswered query is no proof that nothing is owned.
    if (!billingClient.isReady) return
    val billingManager: BillingManager? = this
    val purchases: ArrayList<Purchase>
    if (billingManager != null) {
        purchases = ArrayList()

        // 调用查询内购接口
        val paramsSub = QueryPurchasesParams.newBuilder()
        paramsSub.setProductType("subs")
        val subsParams = paramsSub.build()
        // Each finished query (subs, inapp) increments this counter
        val queryCount = Ref.IntRef()
        @Suppress("UNCHECKED_CAST")
        val queryCallback = QueryCallback(purchases as ArrayList<Any>, queryCount)
        val client = billingManager.billingClient
        client.queryPurchasesAsync(subsParams, queryCallback)
        val paramsInApp = QueryPurchasesParams.newBuilder()
        paramsInApp.setProductType("inapp")
        client.queryPurchasesAsync(paramsInApp.build(), queryCallback)

        val wheel = System.currentTimeMillis()
        // Busy-waits up to 3000 ms for both subs and inapp queries to report; on timeout it
        // carries on with whatever purchases have arrived so far.
        while (queryCount.element < 2) {
            if (System.currentTimeMillis() - wheel < 3000) {
                SystemClock.sleep(10)
            } else {
                break
            }
        }
    } else {
        purchases = ArrayList()
    }
    // The listener hears on the main thread whether a purchase is owned.
    withContext(Dispatchers.Main) {
        purchaseRestorePayStatusListener?.onResult(purchases.isNotEmpty())
    }
}
