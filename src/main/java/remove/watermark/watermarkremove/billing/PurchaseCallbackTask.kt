/*
 * Runs one billing outcome: kind 0 calls onFailure with the sku, and any other kind calls
 * onSuccess.
 */
package remove.watermark.watermarkremove.billing

class PurchaseCallbackTask(
    private val callback: BillingCallback,
    private val sku: String,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> callback.onFailure(sku)
            else -> callback.onSuccess()
        }
    }

}
