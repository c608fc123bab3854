package remove.watermark.watermarkremove.billing

import android.os.Handler
import android.os.Looper
import com.sysalor.googlepay.client.BillingManager
import kotlinx.coroutines.CoroutineScope

/**
 * The listener fires after a fixed 1000 ms on the main thread, whether or not the price query has
 * finished or the manager is null.
 */
suspend fun CoroutineScope.initSkusPrice(purchaseQueryPriceListener: PriceQueryListener) {
    val billingManager: BillingManager? = com.bumptech.glide.c_2.e

    billingManager?.queryProductPrices()

    val handler = Handler(Looper.getMainLooper())
    handler.postDelayed({ purchaseQueryPriceListener.onPriceQueryFinished() }, 1000)
}
