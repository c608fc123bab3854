/*
 * Contract an ad view meets so callers can set its visibility, command delegate, error handler,
 * consent dialog text and observer, and signal property changes.
 */
package app.ads;

import config.WebViewObserver;

public interface AdViewBridge {

    void setAdVisibility(boolean visible);

    void setMraidDelegate(CommandHandler handler);

    void setErrorHandler(WebViewErrorHandler errorHandler);

    void setConsentStatus(boolean consentRequired, String title, String message, String acceptText, String denyText);

    void setWebViewObserver(WebViewObserver webViewObserver);

    void notifyPropertiesChange(boolean changed);
}
