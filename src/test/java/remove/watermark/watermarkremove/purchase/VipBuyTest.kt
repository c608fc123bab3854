package remove.watermark.watermarkremove.purchase

import remove.watermark.watermarkremove.StandInServerTest
import remove.watermark.watermarkremove.newBillingProcess
import remove.watermark.watermarkremove.waitFor
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.util.Vip
import com.android.billingclient.api.BillingClient
import com.bumptech.glide.AppUtils
import com.obsavel.enjoystatisticssdk.network.CommonData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.TestServer
import remove.watermark.watermarkremove.mvvm.ui.activity.MainActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.MediaSelectActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.SplashActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.VipBuyActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.VipBuyFirstActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.WebViewActivity
import remove.watermark.watermarkremove.mvvm.ui.fragment.SettingFragment
import remove.watermark.watermarkremove.util.FromTypeEnum

/**
 * The VIP screen from the picker's VIP entry: the store's prices, and a purchase that only the
 * store grants, which is then reported to the purchase server, makes the user VIP and ends the
 * flow; the start restores VIP from the owned purchases. The first launch's offer and its retain
 * offer, then the main screen with its VIP entry.
 */
@RunWith(RobolectricTestRunner::class)
class VipBuyTest : StandInServerTest() {
    private val app = RuntimeEnvironment.getApplication()

    /** Each test starts as a new process would: a store client that owns nothing yet. */
    @Before
    fun newProcess() = newBillingProcess()

    @Test
    fun pickerVipEntryShowsPricesAndOnlyAnApprovedPurchaseCloses() {
        val picker = Robolectric.buildActivity(
            MediaSelectActivity::class.java,
            Intent(app, MediaSelectActivity::class.java).putExtra("mediaType", 1)
        ).setup().get()
        picker.binding.tvVip.performClick()
        val open = shadowOf(picker).nextStartedActivity
        assertEquals(VipBuyActivity::class.java.name, open.component!!.className)
        // The extra tells the VIP screen it was opened from the picker.
        assertEquals(FromTypeEnum.MEDIA.typeIndex, open.getIntExtra("fromType", -1))

        val vip = Robolectric.buildActivity(VipBuyActivity::class.java, open).setup().get()
        // Prices come from the store's answer, which arrives asynchronously.
        waitFor("the store's prices") { vip.binding.layoutVipBuy.tvSubChooseNowPrice01.text.isNotEmpty() }
        assertPrivacyLineOpensPolicy(vip.binding.tvVipBuyPrivacy)

        // The store answers unpaid: the flow ends cancelled, the screen stays, nothing is reported.
        val reports = TestServer.server.purchaseReports.size
        vip.binding.tvVipBuyButton.performClick()
        // The unpaid answer comes off the main thread; the sleep and idle let its callback run.
        // There is no wait because the check is that nothing happens.
        Thread.sleep(500)
        idle()
        assertFalse(vip.isFinishing)
        assertEquals(reports, TestServer.server.purchaseReports.size)
        assertFalse(Vip.check(app))

        // The statistics SDK sends purchases once the device is registered (it drops them before).
        waitFor("the device registration") { !CommonData.getInstance().deviceUuid.isNullOrEmpty() }
        // Approves only the next purchase flow.
        BillingClient.approveNextPurchaseForTest()
        vip.binding.tvVipBuyButton.performClick()
        // The report reaches the server before the screen finishes.
        waitFor("the purchase report") { TestServer.server.purchaseReports.size == reports + 1 }
        waitFor("the flow's end") { vip.isFinishing }
        assertTrue(Vip.check(app))
        // No plan was picked, so the saved product is the screen's default plan.
        assertEquals(AppUtils.weekProductId3, CommonUtils.getStringPref(app, "google_product_id"))
        // A bare host for SettingFragment; its VIP card must hide once the user is VIP.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, SettingFragment()).commitNow()
        assertEquals(View.GONE, host.findViewById<View>(R.id.cvSettingVip).visibility)

        // A restart finds the purchase owned: VIP again, though the stored state was lost.
        app.getSharedPreferences("video_download_info", 0).edit().putBoolean("is_vip", false).commit()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor("VIP restored") { Vip.check(app) }
        // A restart whose store owns nothing: not VIP.
        newBillingProcess()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor("VIP withdrawn") { !Vip.check(app) }
    }

    @Test
    fun firstLaunchShowsTheOfferWhoseCloseShowsTheRetainOfferThenTheMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash video never ends in a test, so its completion is invoked by hand.
        shadowOf(splash.binding.videoView).onCompletionListener.onCompletion(null)
        // The offer starts first and the main screen after it, beneath.
        val offerIntent = shadowOf(splash).nextStartedActivity
        assertEquals(VipBuyFirstActivity::class.java.name, offerIntent.component!!.className)
        val mainIntent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)

        val offer = Robolectric.buildActivity(VipBuyFirstActivity::class.java, offerIntent).setup().get()
        // Waits for the store price, which shows a "$".
        waitFor("the novice price") { offer.binding.tvVipBuyFirstPrice.text.contains("$") }
        assertPrivacyLineOpensPolicy(offer.binding.tvVipBuyFirstPrivacy)
        // Closing shows the retain dialog instead of finishing the offer.
        offer.binding.tvVipBuyFirstClose.performClick()
        val retain = ShadowDialog.getLatestDialog()
        assertTrue(retain.isShowing)
        assertFalse(offer.isFinishing)
        retain.findViewById<View>(R.id.ivDialogVipRetainBuyBack).performClick()
        assertTrue(offer.isFinishing)

        // The main screen beneath; its VIP entry opens the VIP offer for a user who is not VIP.
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        main.binding.layoutMain.tvMainVip.performClick()
        // A new dialog, not the retain dialog, proves the VIP entry opened the offer.
        assertNotSame(retain, ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // A later launch goes to the main screen alone.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(again.binding.videoView).onCompletionListener.onCompletion(null)
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        // Nothing else is started after the main screen.
        assertNull(shadowOf(again).nextStartedActivity)
    }

    /** The line's privacy link opens the privacy policy page. */
    private fun assertPrivacyLineOpensPolicy(line: TextView) {
        val text = line.text as Spanned
        // single() fails if the line has no link or more than one.
        text.getSpans(0, text.length, android.text.style.ClickableSpan::class.java).single().onClick(line)
        assertEquals(WebViewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
