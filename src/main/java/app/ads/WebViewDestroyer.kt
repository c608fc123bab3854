/*
 * Runnable that tears down a WebView: it stops loading, clears the render-process client on
 * Android Q and later, calls loadData and then destroy. Any exception thrown during these steps is
 * caught and ignored.
 */
package app.ads

import android.os.Build
import android.webkit.WebView

/**
 * Class to properly destroy {@link android.webkit.WebView} instances.
 */
internal class WebViewDestroyer(private val webView: WebView) : java.lang.Runnable {
    /**
     * @see Runnable.run
     */
    override fun run() {
        try {
            webView.stopLoading()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ApiCompat.clearWebViewRenderProcessClient(webView)
            }

            webView.loadData("", null, null)
            webView.destroy()
        } catch (exception: Exception) {
        }
    }
}
