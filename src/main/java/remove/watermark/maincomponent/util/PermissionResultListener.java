package remove.watermark.maincomponent.util;

import permission.PermissionResult;

/**
 * Receives the outcome of one permission request, packed into a PermissionResult value.
 */
public interface PermissionResultListener {
    void onPermissionResult(PermissionResult aPermission);
}
