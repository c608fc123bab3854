package remove.watermark.watermarkremove.billing;

/**
 * Told after a query of the owned purchases whether one was found (BillingManager.listener; the
 * type of restoreBuyState's listener).
 */
public interface PurchaseRestorePayStatusListener {
    void onResult(boolean purchased);
}
