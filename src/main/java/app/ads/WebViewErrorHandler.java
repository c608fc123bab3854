/*
 * Callbacks for WebView failures: a lost render process, a received error with a fatal flag, and
 * an unresponsive renderer.
 */
package app.ads;

import android.webkit.WebView;
import android.webkit.WebViewRenderProcess;

public interface WebViewErrorHandler {

    boolean onWebRenderingProcessGone(WebView view, Boolean didCrash);

    void onReceivedError(String errorDescription, boolean fatal);

    void onRenderProcessUnresponsive(WebView view, WebViewRenderProcess webViewRenderProcess);
}
