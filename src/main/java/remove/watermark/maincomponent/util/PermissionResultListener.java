package remove.watermark.maincomponent.util;

import permission.PurchaseListener;

/**
 * Receives the outcome of one permission request, packed into a PurchaseListener value.
 */
public interface PermissionResultListener {
    void onPermissionResult(PurchaseListener aPermission);
}
