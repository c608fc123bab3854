package remove.watermark.watermarkremove

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Lets the main looper and the app's background work run until [done], for at most [seconds]. */
fun waitFor(what: String, seconds: Int = 20, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        // Checked before each round, so a done() that is already true never times out. An expired
        // wait throws IllegalStateException.
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Waits for the application's start-up thread (ConfigSDKUtils.initSDK: database, AI service init) to end. */
fun waitForStartUpThread() = waitFor("the start-up thread") {
    // The wait is over once no live thread has a ConfigSDKUtils frame on its stack.
    Thread.getAllStackTraces().keys.none { t -> t.stackTrace.any { it.className.endsWith("ConfigSDKUtils") } }
}
