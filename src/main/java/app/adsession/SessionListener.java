// Told by ActivityStateObserver when the app comes to or leaves the foreground (SessionManager2
// and SessionTracker implement it).
package app.adsession;

public interface SessionListener {
	/**
	 * This is true when the app comes to the foreground and false when it leaves it.
	 */
	void onStateChanged(boolean isInForeground);
}
