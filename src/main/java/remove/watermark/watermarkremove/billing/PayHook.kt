/*
 * Turns billing results into a stored VIP flag and reports successful orders. onResult writes the
 * flag through setVipStatus into the private "video_download_info" preferences under "is_vip".
 * reportPurchase runs on GlobalScope: it looks up the product type in SkuCatalog, defaulting to
 * SUBS, then sends the order id, product, time, token and type to the statistics SDK.
 * GooglePurchaseUtil2 attaches the shared instance as its listener.
 */
package remove.watermark.watermarkremove.billing

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.AppLog
import remove.watermark.maincomponent.base.ViewModelLauncher
import remove.watermark.maincomponent.util.AppConfig

/*
* 处理购买回调
*
* */

class PayHook : PurchaseRestorePayStatusListener {

    /** The owned purchases decide the VIP state: VIP when one is owned, not VIP when none is. */
    override fun onResult(purchased: Boolean) = setVipStatus(purchased)

    fun reportPurchase(purchase: Purchase) {
        GlobalScope.launch {
            AppLog.dInfo("成功订单上报：purchase:$purchase")
            // Only the first product is used; an empty list throws inside the coroutine.
            val sku = purchase.products[0]
            // Matches the sku against the catalog pairs. For example, with "0" mapped to
            // ("pro_permanent", INAPP), "pro_permanent" gives INAPP and an unknown sku gives SUBS.
            // getEntries fills the map first if it is empty.
            val type =
                SkuCatalog.getInstance().getEntries().values.firstOrNull { it.first == sku }?.second
                    ?: BillingClient.SkuType.SUBS
            val orderId = purchase.orderId
            val purchaseTime = purchase.purchaseTime
            val purchaseToken = purchase.purchaseToken
            //上报订单
            AppConfig.prepareStatistics()
            // An empty order id is sent as null rather than "".
            EnjoyStaInternal.getInstance().eventReportPurchase(
                if (TextUtils.isEmpty(orderId)) null else orderId,
                purchase.products[0], purchaseTime, purchaseToken, type
            )


        }
    }

    fun setVipStatus(status: Boolean) {
        var sharedPreferences: SharedPreferences? = null
        val context = ViewModelLauncher.getInstance()
        try {
            sharedPreferences = context.getSharedPreferences("video_download_info", Context.MODE_PRIVATE)
            val editor = sharedPreferences!!.edit()
            editor.putBoolean("is_vip", status)
            // apply writes in the background and returns nothing. Any exception is logged and
            // swallowed, which leaves the previous flag in place.
            editor.apply()
        } catch (e: Exception) {
            AppLog.dInfo("SharedPrefUtils", e.toString())
        }
    }

    companion object {
        @Volatile
        private var instance: PayHook? = null

        fun getInstance(): PayHook {
            return instance ?: synchronized(this) {
                instance ?: PayHook().also { instance = it }
            }
        }
    }
}
