/*
 * Checks the launch path under Robolectric. The manifest's application and launcher are the
 * expected classes, and the splash's video completion starts MainActivity and finishes the splash.
 * The StubServer from StandInServerTest also receives a device registration from the application's
 * start-up.
 */
package remove.watermark.watermarkremove

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import remove.watermark.watermarkremove.app.RemoveWaterMarkApplication
import remove.watermark.watermarkremove.mvvm.ui.activity.MainActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.SplashActivity

@RunWith(RobolectricTestRunner::class)
class StartTest : StandInServerTest() {
    @Test
    fun launcherSplashGoesOnToMainScreenWhenItsVideoEnds() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is RemoveWaterMarkApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        shadowOf(splash.binding.videoView).onCompletionListener.onCompletion(null)

        // The first launch also starts the first-open VIP offer above the main screen (VipBuyTest).
        shadowOf(splash).nextStartedActivity
        // Started activities are read in order, so this second read gives the main screen.
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertTrue(main.binding.root.isShown)

        // The application's own start-up registered the device with the statistics server.
        repeat(200) {
            // The registration runs off the main thread, so the loop polls up to 200 times, idling
            // the looper and sleeping 25 ms each time (about 5 seconds plus idling). Returning
            // ends the test early once a registration has arrived.
            if (server.deviceRegistrations.isNotEmpty()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        // Reached only if no registration arrived during any of the polls.
        assertTrue("device registration reached the statistics server", server.deviceRegistrations.isNotEmpty())
    }
}
