/*
 * Turns a command name and its arguments into a guarded JavaScript call on the page's omidBridge
 * object, then runs that call in a WebView. When called from another thread, it runs the call on
 * the WebView's own thread. The guard makes the call a no-op on pages without omidBridge.
 */
package app.adsession;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

public final class OmidBridge {
	public static final OmidBridge INSTANCE;

	public final void callBridge(WebView webView,
								 String startCommand,
								 Object... args) {
		if (webView != null) {
			StringBuilder builder = new StringBuilder(128);
			builder.append("if(window.omidBridge!==undefined){omidBridge.");
			builder.append(startCommand);
			builder.append("(");
			// For example, ("setState", "foregrounded") yields
			// if(window.omidBridge!==undefined){omidBridge.setState("foregrounded")}. A null
			// argument becomes "", non-strings are appended through toString, and strings starting
			// with { go in unquoted.
			if (args.length > 0) {
				for (Object arg : args) {
					if (arg == null) {
						builder.append("\"\"");
					} else if (!(arg instanceof String)) {
						builder.append(arg);
					} else {
						String text = arg.toString();
						if (!text.startsWith("{")) {
							builder.append('"');
							builder.append(text);
							builder.append('"');
						} else {
							builder.append(text);
						}
					}
					builder.append(",");
				}
				// drop the trailing comma
				builder.setLength(builder.length() - 1);
			}
			String script = builder.append(")}").toString();
			Handler handler = webView.getHandler();
			// A null handler falls through to direct evaluation on the current thread.
			if (handler != null && Looper.myLooper() != handler.getLooper()) {
				handler.post(() -> evaluateScript(webView, script));
			} else {
				evaluateScript(webView, script);
			}
		}
	}

	public static void evaluateScript(WebView webView,
									  String script) {
		if (webView != null && !TextUtils.isEmpty(script)) {
			try {

				webView
					.evaluateJavascript(script,
										null);
			} catch (IllegalStateException var3) {
				webView.loadUrl("javascript: " + script);
			}
		}
	}

	static {
		OmidBridge jsBridge
			= new OmidBridge();
		INSTANCE = jsBridge;
	}
}
