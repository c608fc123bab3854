/*
 * Handles storage permission results for activities and dismisses a notification each time one
 * resumes. A result for request code 0 with every permission granted runs the overridable
 * onStoragePermissionGranted hook. A denial, or any other request code, does nothing here.
 */
package remove.watermark.watermarkremove.base;

import android.annotation.SuppressLint;
import android.app.NotificationManager;

import kotlin.jvm.internal.Intrinsics;

import remove.watermark.watermarkremove.util.NotificationHelper;

import java.util.Arrays;

import permission.PermissionUtils;

import remove.watermark.maincomponent.base.BaseActivity;

public class BaseStoragePermissionActivity extends BaseActivity {
    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denials and other request codes fall through silently, so subclasses learn only of the
        // granted case.
        if (requestCode == 0 && PermissionUtils.allGranted(Arrays.copyOf(grantResults, grantResults.length))) {
            onStoragePermissionGranted();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lazily creates the shared holder, then cancels its pending notification once.
        if (NotificationHelper.instance == null) {
            synchronized (NotificationHelper.class) {
                if (NotificationHelper.instance == null) {
                    NotificationHelper.instance = new NotificationHelper();
                }
            }
        }
        NotificationHelper holder = NotificationHelper.instance;
        if (holder != null) {
            NotificationManager manager = holder.notificationManager;
            if (manager != null) {
                manager.cancel(35);
                // Clearing the field makes later resumes skip the cancel until something assigns a
                // new manager to the holder.
                holder.notificationManager = null;
            }
        }
    }

    /**
     * Empty by default; subclasses override it to react to the grant.
     */
    public void onStoragePermissionGranted() {
    }
}
