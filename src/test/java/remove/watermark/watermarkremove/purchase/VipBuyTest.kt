package remove.watermark.watermarkremove.purchase

import remove.watermark.watermarkremove.waitFor
import android.content.Intent
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.obsavel.enjoystatisticssdk.network.CommonData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import remove.watermark.watermarkremove.TestServer
import remove.watermark.watermarkremove.mvvm.ui.activity.MediaSelectActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.VipBuyActivity
import remove.watermark.watermarkremove.util.FromTypeEnum

/**
 * The VIP screen from the picker's VIP entry: the store's prices, and a purchase that only the
 * store grants, which is then reported to the purchase server.
 */
@RunWith(RobolectricTestRunner::class)
class VipBuyTest {
    companion object {
        /** The start-up's servers (statistics, AI) point at the stand-in on this machine. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestServer.server
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun pickerVipEntryShowsPricesAndOnlyAnApprovedPurchaseCloses() {
        val picker = Robolectric.buildActivity(
            MediaSelectActivity::class.java,
            Intent(app, MediaSelectActivity::class.java).putExtra("mediaType", 1)
        ).setup().get()
        picker.binding.tvVip.performClick()
        val open = shadowOf(picker).nextStartedActivity
        assertEquals(VipBuyActivity::class.java.name, open.component!!.className)
        assertEquals(FromTypeEnum.MEDIA.typeIndex, open.getIntExtra("fromType", -1))

        val vip = Robolectric.buildActivity(VipBuyActivity::class.java, open).setup().get()
        waitFor("the store's prices") { vip.binding.layoutVipBuy.tvSubChooseNowPrice01.text.isNotEmpty() }

        // The store answers unpaid: the flow ends cancelled, the screen stays, nothing is reported.
        val reports = TestServer.server.purchaseReports.size
        vip.binding.tvVipBuyButton.performClick()
        Thread.sleep(500)
        idle()
        assertFalse(vip.isFinishing)
        assertEquals(reports, TestServer.server.purchaseReports.size)

        // The statistics SDK sends purchases once the device is registered (it drops them before).
        waitFor("the device registration") { !CommonData.getInstance().deviceUuid.isNullOrEmpty() }
        BillingClient.approveNextPurchaseForTest()
        vip.binding.tvVipBuyButton.performClick()
        waitFor("the purchase report") { TestServer.server.purchaseReports.size == reports + 1 }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
