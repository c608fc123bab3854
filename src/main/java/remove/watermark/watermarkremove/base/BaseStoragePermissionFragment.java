/*
 * Routes fragment permission results to subclass hooks and to callbacks kept in static
 * PermissionCallbacks fields. The request code picks the branch. Codes 1 and 2 only report a
 * denial, and code 5 reports either a grant or a denial. Codes 3 and 4 run the stored
 * pendingCallback or requestCallback on a grant and report a denial otherwise. Other codes are
 * ignored once the superclass has seen them.
 */
package remove.watermark.watermarkremove.base;

import android.annotation.SuppressLint;

import kotlin.jvm.internal.Intrinsics;

import callbacks.PermissionCallbacks;

import java.util.Arrays;

import permission.PermissionCallback;
import permission.PermissionUtils;

import remove.watermark.maincomponent.base.BaseFragment;

public class BaseStoragePermissionFragment extends BaseFragment {
    public void onPermissionRequestStarted(boolean flag, int value, boolean otherFlag, int otherValue) {
    }

    public void onPermissionRequestFinished(boolean flag, int value, boolean otherFlag, int otherValue) {
    }

    /**
     * Reached from every code from 1 to 5 whenever allGranted rejects the results; empty unless
     * overridden.
     */
    public void onStoragePermissionDenied() {
    }

    public void onStoragePermissionGranted() {
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grants for codes 1 and 2 produce no notice at all; only the denial path reaches a hook.
        if (requestCode == 1) {
            if (!PermissionUtils.allGranted(Arrays.copyOf(grantResults, grantResults.length))) {
                onStoragePermissionDenied();
            }
        } else if (requestCode == 2) {
            if (!PermissionUtils.allGranted(Arrays.copyOf(grantResults, grantResults.length))) {
                onStoragePermissionDenied();
            }
        } else if (requestCode == 3) {
            if (PermissionUtils.allGranted(Arrays.copyOf(grantResults, grantResults.length))) {
                PermissionCallback permissionCallback = PermissionCallbacks.pendingCallback;
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                }
            } else {
                onStoragePermissionDenied();
            }
            // Cleared after either outcome, so a stored callback runs at most once and a later
            // code-3 result cannot reuse a stale one; a null callback on a grant is skipped.
            PermissionCallbacks.pendingCallback = null;
        } else if (requestCode == 4) {
            if (PermissionUtils.allGranted(Arrays.copyOf(grantResults, grantResults.length))) {
                PermissionCallback permissionCallback2 = PermissionCallbacks.requestCallback;
                if (permissionCallback2 != null) {
                    permissionCallback2.onGranted();
                }
            } else {
                onStoragePermissionDenied();
            }
            // Same one-shot rule as code 3, applied to the separate requestCallback slot.
            PermissionCallbacks.requestCallback = null;
        } else if (requestCode == 5) {
            if (PermissionUtils.allGranted(Arrays.copyOf(grantResults, grantResults.length))) {
                onStoragePermissionGranted();
            } else {
                onStoragePermissionDenied();
            }
        }
    }
}
