package debug

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import logging.AppLog
import remove.watermark.maincomponent.base.BaseApplication

/**
 * The app's toast helper under the names the code asks for it by (toastHelper, instance,
 * showToast, toastShow, showResource), plus debug messages that go to the log.
 */
object DebugLogger {
    private const val TAG = "DebugLogger"

    /**
     * Both properties return this object itself, for callers that expect an instance.
     */
    @JvmStatic
    val toastHelper: DebugLogger get() = this

    @JvmStatic
    val instance: DebugLogger get() = this

    /** Shows the string resource [resId] as a short toast, from any thread. */
    @JvmStatic
    fun showToast(resId: Int) {
        val show = Runnable {
            val context = BaseApplication.getContext()
            Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show()
        }
        // A toast needs a looper thread, so off the main thread it is posted to the main looper
        // instead.
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else Handler(Looper.getMainLooper()).post(show)
    }

    @JvmStatic
    fun toastShow(resId: Int) = showToast(resId)

    @JvmStatic
    fun showResource(resId: Int) = showToast(resId)

    /** Writes a debug message to the log. */
    @JvmStatic
    fun log(msg: String?) = AppLog.d(TAG, msg)

    @JvmStatic
    fun send(msg: String?) = AppLog.d(TAG, msg)
}
