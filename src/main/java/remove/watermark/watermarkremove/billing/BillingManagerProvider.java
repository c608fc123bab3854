/*
 * Hands out the single SkuCatalog held in SkuCatalog.instance, creating it on the first request.
 */
package remove.watermark.watermarkremove.billing;

public final class BillingManagerProvider {

    public  SkuCatalog getBillingManager() {
        // Lazily creates the shared instance with double-checked locking
        SkuCatalog instance = SkuCatalog.instance;
        if (instance == null) {
            synchronized (this) {
                // Re-read under the lock, so a thread that waited here finds the instance another
                // thread just made and builds no second one.
                instance = SkuCatalog.instance;
                if (instance == null) {
                    instance = new SkuCatalog();
                    SkuCatalog.instance = instance;
                }
            }
        }
        return instance;
    }
}
