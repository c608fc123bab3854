/*
 * Routes Google Play billing calls through a BillingManager that is wired up lazily. Each public
 * method first calls ensureInitialized, which waits until ViewModelLauncher has an application
 * context. It then fills fields on c_2, connects the manager, and attaches PayHook as the purchase
 * and status listener and SkuCatalog as the product catalog. Price loading, purchase start and
 * restore run as launches on an IO scope. The init block builds productSkus once, and SkuCatalog
 * later turns it into index-keyed entries.
 */
package remove.watermark.watermarkremove.billing

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.util.AppUtils
import com.android.billingclient.api.BillingClient
import com.bumptech.glide.c_2
import com.bumptech.glide.AppUtils as GlideAppUtils
import com.sysalor.googlepay.client.BillingManager
import com.sysalor.googlepay.data.CycleUnit
import com.sysalor.googlepay.data.Product
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import remove.watermark.maincomponent.base.ViewModelLauncher

object GooglePurchaseUtil2 {

    /**
     * Stays false while no application context exists, so each later call retries the setup until
     * one succeeds.
     */
    private var initialized = false
    val productSkus = ArrayList<String>()
    /**
     * SupervisorJob keeps a failed launch from cancelling the scope, so later billing calls can
     * still start.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun ensureInitialized() {
        if (!initialized) {
            ViewModelLauncher.getInstance().applicationContext?.let {
                val sdkUUID = EnjoyStaInternal.getInstance().getUuid(false)
                c_2.b_3 = sdkUUID
                c_2.a_5 = false
                c_2.c = "googleplay"
                c_2.d = it
                c_2.e = BillingManager(it)
                c_2.e?.connectBillingService()
                //购买回调
                c_2.e?.purchaseListener = PayHook.getInstance()
                //购买状态
                c_2.e?.listener = PayHook.getInstance()
                //产品信息
                c_2.e?.productCatalog = SkuCatalog.getInstance()
                initialized = true
            }
        }
    }

    //初始化 sku 直接请求谷歌给价格
    fun initSkusPrice(owner: LifecycleOwner, callback: PurchaseCallback?) {
        ensureInitialized()
        // Returns at once; if c_2.e is still null, the safe call skips the request and the
        // callback is not called from here.
        scope.launch {
            c_2.e?.initSkusPrice(callback)
        }
    }

    //发起购买
    fun startPurchaseSubs(activity: FragmentActivity, skuId: String, callback: BillingCallback?) {
        ensureInitialized()
        scope.launch {
            c_2.e?.startPurchaseSubs(activity, skuId, callback)
        }
    }

    // At the start: the owned purchases tell the listener whether one is owned
    fun restoreBuyState(listener: PurchaseRestorePayStatusListener?) {
        ensureInitialized()
        scope.launch {
            c_2.e?.restoreBuyState(listener)
        }
    }

    /*封装代码，提供正确的产品信息*/
    fun getProduct(skuId: String): Product {
        ensureInitialized()
        var product: Product?
        if (skuId.contains("permanent")) {
            product = AppUtils.buildProduct(skuId, BillingClient.SkuType.INAPP)
        } else {
            product = AppUtils.buildProduct(skuId, BillingClient.SkuType.SUBS)
        }
        // When no product could be built, it asks for a refresh of active purchases. It then
        // returns a placeholder with an empty id and zero price, so callers never get null;
        // findProduct maps that empty id back to null.
        if (product == null) {
            //没有获取到products，刷新订单
            c_2.e?.refreshActivePurchases()
            product = Product("", "", "", "", 0L, "", CycleUnit.DAY, 1, "", null)
        }
        return product!!
    }

    /* The product as the store listed it, or null while its details are not loaded. */
    fun findProduct(skuId: String): Product? = getProduct(skuId).takeIf { it.id.isNotEmpty() }


    //订阅id列表（所有订阅的id）
    init {
        // Keeps only non-empty ids, in field order, so the list holds 0 to 6 entries and indexes
        // shift when one is skipped.
        val ids = ArrayList<String>()
        GlideAppUtils.weekProductId3?.let {
            if (it.isNotEmpty()) {
                ids.add(it)
            }
        }
        GlideAppUtils.weekProductId5?.let {
            if (it.isNotEmpty()) {
                ids.add(it)
            }
        }
        GlideAppUtils.weekProductIdAlt?.let {
            if (it.isNotEmpty()) {
                ids.add(it)
            }
        }
        GlideAppUtils.weekProductIdDefault?.let {
            if (it.isNotEmpty()) {
                ids.add(it)
            }
        }
        GlideAppUtils.yearProductId15?.let {
            if (it.isNotEmpty()) {
                ids.add(it)
            }
        }
        GlideAppUtils.emptyProductId?.let {
            if (it.isNotEmpty()) {
                ids.add(it)
            }
        }

        // The list is replaced as a whole; the object's init runs once, on first access to
        // GooglePurchaseUtil2.
        productSkus.clear()
        productSkus.addAll(ids)
    }

}
