/*
 * Callback with a single no-argument method, onConnected, that returns nothing.
 */
package remove.watermark.watermarkremove.billing;

public interface  PurchaseCallback {
    void onConnected();
}
