package remove.watermark.watermarkremove.billing

import android.os.SystemClock
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.b
import com.applovin.exoplayer2.a.k_2
import com.sysalor.googlepay.client.BillingManager
import com.sysalor.googlepay.client.QueryCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun CoroutineScope.restoreBuyState(
    purchaseRestorePayStatusListener: PurchaseRestorePayStatusListener?,
) {
    // With no billing manager the purchase list stays empty and no query is sent.
    val billingManager: BillingManager? = com.bumptech.glide.c_2.e
    val purchases: ArrayList<Purchase>
    if (billingManager != null) {
        purchases = ArrayList()

        // 调用查询内购接口
        val paramsSub = b(1)
        paramsSub.d = "subs"
        val subsParams = paramsSub.a()
        // Each finished query (subs, inapp) increments this counter
        val queryCount = Ref.IntRef()
        val queryCallback = QueryCallback(purchases, queryCount)
        val client = billingManager.billingClient
        client.c(subsParams, queryCallback)
        val paramsInApp = b(1)
        paramsInApp.d = "inapp"
        client.c(paramsInApp.a(), k_2(queryCount, 3, billingManager, purchases))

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
    // The emptiness check runs on the main dispatcher and its result is discarded.
    withContext(Dispatchers.Main) {
        purchases.isEmpty()
    }
}
