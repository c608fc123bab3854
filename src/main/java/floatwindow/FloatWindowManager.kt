package floatwindow

import android.os.Handler
import android.os.Looper

/** Posts the floating window's view updates (subtitle lines, hiding) on the main thread. */
object FloatWindowManager {
    /**
     * Created on first use and bound to the main looper, whichever thread reads it first.
     */
    val handler: Handler? by lazy { Handler(Looper.getMainLooper()) }
}
