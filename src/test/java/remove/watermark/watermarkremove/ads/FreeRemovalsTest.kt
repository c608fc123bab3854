package remove.watermark.watermarkremove.ads

import remove.watermark.watermarkremove.StandInServerTest
import ads.ExportInterstitialManager
import ads.RewardedAdManager
import ads.RewardedInterstitialManager
import android.content.ContentValues
import app.util.Vip
import com.android.billingclient.api.BillingClient
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import com.bumptech.glide.c_2
import com.bumptech.glide.f_2
import com.google.gson.Gson
import com.obsavel.libenjoydb.EnDbHolder
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.util.FileCopyUtil
import remove.watermark.watermarkremove.TestMediaStore
import remove.watermark.watermarkremove.ads.bean.ShuffleAdResponse
import remove.watermark.watermarkremove.mvvm.ui.activity.EditPhotoActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.MainActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.MediaDealSuccessActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.PhotoDealSuccessActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.SplashActivity
import remove.watermark.watermarkremove.newBillingProcess
import remove.watermark.watermarkremove.waitFor
import remove.watermark.watermarkremove.waitForStartUpThread

/**
 * From the main screen with the stand-in server's config (3 free removals, 2 per reward):
 * free removals, the VIP dialog, the reward, the export interstitial, and the server's counters.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FreeRemovalsTest : StandInServerTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This file holds remove_count, ad_unlock_count, shuffle_ad_type and Interstitial_Count.
     */
    private val prefs get() = app.getSharedPreferences("video_download_info", 0)

    @Before
    fun setUp() {
        // A fixed android_id, so the device looks the same to the app in every run.
        Settings.System.putString(app.contentResolver, "android_id", "test-device")
        // The in-memory MediaStore holds the photo the editor opens.
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        // The app API's counters are kept per device uuid, which the statistics registration gives.
        waitFor("start-up") { EnDbHolder.roomDatabase != null && org.slf4j.helpers.c_2.T(app).isNotEmpty() }
        // Also waits out the start-up thread, so its work does not overlap the test's.
        waitForStartUpThread()
        // Billing restarts as in a new process, since statics from earlier tests survive in the
        // sandbox.
        newBillingProcess()
        // The ads as a new process has them: no gate, nothing loaded (the statics outlive a test class).
        c_2.f = false
        // Cleared so that no manager from an earlier test is reused.
        RewardedAdManager.instance = null
        RewardedInterstitialManager.instance = null
        ExportInterstitialManager.instance = null
    }

    @Test
    fun freeRemovalsStopAtTheVipDialogAndARewardUnlocksMore() {
        val main = startMain()
        waitFor("the config") { prefs.getInt("remove_count", -1) == 3 }
        assertEquals(2, prefs.getInt("ad_unlock_count", 0))
        assertNotNull(prefs.getString("shuffle_ad_type", null))
        // Both reward ads must already be loaded for the reward step below.
        assertTrue(RewardedAdManager.getInstance().loaded && RewardedInterstitialManager.getInstance().loaded)

        val editor = openEditor(main)
        // Each removal spends one of the free removals, taking the count from 3 to 0.
        repeat(3) { assertRemoves(editor) }
        assertEquals(0, prefs.getInt("remove_count", -1))

        // None left: the VIP dialog instead of a removal.
        val tasks = server.tasks.size
        mark(editor)
        editor.binding.tvRemove.performClick()
        idle()
        // No result screen and no new server task: the removal was refused, not delayed.
        assertNull(shadowOf(editor).peekNextStartedActivity())
        assertEquals(tasks, server.tasks.size)
        val vipDialog = ShadowDialog.getLatestDialog()
        assertTrue(vipDialog.isShowing)

        // Closing it offers the reward; watching the ad adds the unlock count, and the next ad loads.
        vipDialog.findViewById<View>(R.id.ivDialogVipBuyBack).performClick()
        idle()
        val reward = ShadowDialog.getLatestDialog()
        assertTrue(reward !== vipDialog && reward.isShowing)
        reward.findViewById<View>(R.id.rlRewardInterstitialAdsContinue).performClick()
        // Advances the main looper one second so the posted reward work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The count was 0, and one reward adds 2, giving 2.
        assertEquals(2, prefs.getInt("remove_count", -1))
        assertTrue(RewardedInterstitialManager.getInstance().loaded)
        // Spends one of the two, leaving 1.
        editor.binding.tvRemove.performClick()
        waitForResult(editor)

        // A user made VIP by the store, through the main screen's VIP offer, removes without limit.
        BillingClient.approveNextPurchaseForTest()
        main.binding.layoutMain.tvMainVip.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rlVipDialogContinue).performClick()
        waitFor("VIP") { Vip.check(app) }
        assertRemoves(editor)
        // Still 1, because the VIP removal spent nothing. The server's count below is 3 free, 1
        // rewarded and 1 VIP removal, so 5.
        assertEquals(1, prefs.getInt("remove_count", -1))

        // The server counted each saved removal, and has the device's active report.
        waitFor("the counters") { server.getAppUser(org.slf4j.helpers.c_2.T(app))?.imgNumber == 5 }
        waitFor("the active report") { server.activeReports.isNotEmpty() }
    }

    /** The export interstitial loads at start and shows on every second result screen. */
    @Test
    fun exportInterstitialShowsOnEverySecondResult() {
        startMain()
        // The export ad loads at start-up, before any result screen is shown.
        waitFor("the export ad") { ExportInterstitialManager.getInstance().loaded }
        repeat(2) {
            Robolectric.buildActivity(MediaDealSuccessActivity::class.java).setup()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // The counter equals the loop index: 0 after the first result screen, 1 after the
            // second.
            assertEquals(it, prefs.getInt("Interstitial_Count", 0))
        }
    }

    /** A first start on a day the server has counted 2 of the 3 removals: 1 is left, and the new-user info keeps its own key. */
    @Test
    fun firstStartStoresTheRemovalsTheServerLeaves() {
        val uuid = org.slf4j.helpers.c_2.T(app)
        // Registers the uuid with the server first, so the app user exists for imgNumber to be
        // set.
        URL("${server.baseUrl}/zone/1.0.1/appsflyer/upAppsflyerById.htm?uuId=$uuid").readText()
        // With 2 of the 3 already counted, the stored count should be 3 − 2 = 1.
        server.getAppUser(uuid)!!.imgNumber = 2
        startMain()
        waitFor("the config") { prefs.contains("remove_count") && prefs.contains("new_user_info") }
        assertEquals(1, prefs.getInt("remove_count", -1))
        // The shuffle config keeps the full 3; only remove_count is reduced.
        assertEquals(3, Gson().fromJson(prefs.getString("shuffle_ad_type", null), ShuffleAdResponse::class.java).remove_count_number)
    }

    /** The launcher's splash settles consent (the ads gate) and goes on to the main screen. */
    private fun startMain(): MainActivity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        shadowOf(splash.binding.videoView).onCompletionListener.onCompletion(null)
        assertTrue(c_2.f)
        // The first launch also starts the first-open VIP offer above the main screen (VipBuyTest).
        shadowOf(splash).nextStartedActivity
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    private fun openEditor(main: MainActivity): EditPhotoActivity {
        // A blue 200x200 photo with a red 40x40 square at its centre (80 to 120 on both axes).
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        Canvas(bitmap).drawRect(80f, 80f, 120f, 120f, Paint().apply { color = Color.RED })
        // The insert creates the empty file through TestMediaStore; the PNG is written into it
        // next.
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "photo.png")
            put(MediaStore.MediaColumns.WIDTH, 200L)
            put(MediaStore.MediaColumns.HEIGHT, 200L)
        })!!
        app.contentResolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        f_2.openVideoEditor(main, FileCopyUtil.getMediaInfo(app, uri, true)!!)
        val editor = Robolectric.buildActivity(EditPhotoActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Waits for layout, because mark() places its touches by the view's width and height.
        waitFor("the photo") { (editor.doodleView?.width ?: 0) > 0 }
        return editor
    }

    private fun assertRemoves(editor: EditPhotoActivity) {
        mark(editor)
        editor.binding.tvRemove.performClick()
        waitForResult(editor)
    }

    private fun waitForResult(editor: EditPhotoActivity) {
        waitFor("the result screen", 60) { shadowOf(editor).peekNextStartedActivity() != null }
        assertEquals(PhotoDealSuccessActivity::class.java.name, shadowOf(editor).nextStartedActivity.component!!.className)
        // The next mark must start with no strokes left from this one.
        waitFor("the marks cleared") { editor.doodleView!!.itemCount == 0 }
    }

    /** A stroke across the middle of the photo. */
    private fun mark(editor: EditPhotoActivity) {
        val view = editor.doodleView!!
        // Every event uses this one time, so down time and event time are equal.
        val time = SystemClock.uptimeMillis()
        // x is a fraction of the view's width, and y is always the vertical middle.
        fun send(action: Int, x: Float) =
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, view.width * x, view.height / 2f, 0))
        send(MotionEvent.ACTION_DOWN, 0.4f)
        // Moves from 0.4 to 0.6 of the width in 10 steps of 0.02 (0.4 + 0.02 × 10 = 0.6).
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, 0.4f + 0.02f * i)
        send(MotionEvent.ACTION_UP, 0.6f)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
