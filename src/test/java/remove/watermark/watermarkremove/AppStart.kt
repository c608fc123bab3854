/*
 * Runs the launch by hand and records what is shown. The launcher intent builds SplashActivity,
 * its video completion is fired, the first activity the splash starts is built by class name, and
 * that activity's decor view is drawn into an ARGB bitmap saved as a PNG.
 */
package remove.watermark.watermarkremove

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import remove.watermark.watermarkremove.mvvm.ui.activity.SplashActivity
import stubserver.StubServer

/**
 * The app's start (README: `mvn -B test -Dtest=AppStart`): the stand-in server, then the launcher
 * activity with the manifest's application; the splash runs on to the main screen, which is
 * printed and drawn to target/start-screen.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    companion object {
        /**
         * Created on the first use of server; the URL properties and the AI public key are set
         * right after it starts.
         */
        private val server = StubServer().start().also {
            it.setUrlProperties()
            System.setProperty("watermark.ai.publicKey", it.publicKey)
        }
    }

    @Test
    fun start() {
        println("Stand-in server at ${server.baseUrl}")
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        println("Screen shown: ${splash.javaClass.simpleName}")
        // Firing the completion listener by hand acts as the splash video ending, which makes the
        // splash start its next screen.
        shadowOf(splash.binding.videoView).onCompletionListener.onCompletion(null)
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(next.component!!.className) as Class<Activity>
        val shown = Robolectric.buildActivity(screen, next).setup().get()
        // Idling runs the posted main-thread work, so the screen is filled in before it is drawn.
        shadowOf(Looper.getMainLooper()).idle()
        println("Screen shown: ${shown.javaClass.simpleName}")
        val root = shown.window.decorView
        // coerceAtLeast(1) keeps createBitmap from getting a zero size if the decor view was never
        // measured.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream("target/start-screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote target/start-screen.png (${root.width}x${root.height})")
        server.stop()
    }
}
