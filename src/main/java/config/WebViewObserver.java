// The observer that AdViewBridge.setWebViewObserver hands to an ad's web view; nothing calls a
// member of it.
package config;

/**
 * This is a marker type only; it declares no methods to implement.
 */
public interface WebViewObserver {
}
