package remove.watermark.watermarkremove.billing

import android.os.Handler
import android.os.Looper
import com.sysalor.googlepay.client.BillingManager

/**
 * The listener fires after a fixed 1000 ms on the main thread, whether or not the price query has
 * finished.
 */
suspend fun BillingManager.initSkusPrice(purchaseQueryPriceListener: PurchaseCallback?) {
    BillingManager.queryProducts(this)

    val handler = Handler(Looper.getMainLooper())
    handler.postDelayed({ purchaseQueryPriceListener?.onConnected() }, 1000)
}
