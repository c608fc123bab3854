/*
 * Two-outcome callback: onSuccess carries no data, while onFailure carries a message string.
 */
package remove.watermark.watermarkremove.billing;

public interface BillingCallback {
    void onSuccess();
    void onFailure(String message);
}
