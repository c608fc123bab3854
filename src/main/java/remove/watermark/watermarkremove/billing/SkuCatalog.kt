/*
 * Maps index strings to (sku, type) pairs, filled lazily from GooglePurchaseUtil2.productSkus the
 * first time getEntries finds the map empty.
 */
package remove.watermark.watermarkremove.billing

import com.android.billingclient.api.BillingClient
import java.util.concurrent.ConcurrentHashMap

/*
*
*  对谷歌支付内产品id处理
*
* */
class SkuCatalog {

    /**
     * Reading this public field directly skips the lazy fill done by getEntries.
     */
    @JvmField
    val entries = ConcurrentHashMap<String, Pair<String, String>>()

    fun getEntries(): ConcurrentHashMap<String, Pair<String, String>> {
        // Fills only while empty, so an empty productSkus leaves the map empty and retries on the
        // next call. For example, ["w3", "pro_permanent"] gives "0"→(w3, SUBS) and
        // "1"→(pro_permanent, INAPP). Concurrent fills write the same values.
        if (entries.isEmpty()) {
            // 初始化：从 GooglePurchaseUtil2.productSkus 填充
            GooglePurchaseUtil2.productSkus.forEachIndexed { index, sku ->
                // 判断类型，永久、payment 类型为 INAPP，其余为 SUBS
                if (sku.contains("permanent") || sku.contains("payment")) {
                    entries[index.toString()] = Pair(sku, BillingClient.SkuType.INAPP)
                } else {
                    entries[index.toString()] = Pair(sku, BillingClient.SkuType.SUBS)
                }
            }
        }
        return entries
    }

    companion object {
        @Volatile
        @JvmField
        var instance: SkuCatalog? = null

        /**
         * Same double-checked singleton as PayHook.
         */
        fun getInstance(): SkuCatalog {
            return instance ?: synchronized(this) {
                instance ?: SkuCatalog().also { instance = it }
            }
        }
    }
}
