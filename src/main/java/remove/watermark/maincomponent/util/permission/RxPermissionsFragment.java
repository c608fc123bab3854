package remove.watermark.maincomponent.util.permission;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import permission.PermissionResult;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;

/**
 * Holds one pending subject per permission name and completes it when the system delivers the
 * result for request code 42.
 */
public class RxPermissionsFragment extends Fragment {
    /**
     * Keyed by permission name; an entry is removed once its result is sent, so each subject gets
     * at most one value.
     */
    public final HashMap permissionSubjects = new HashMap();

    /**
     * Delivers each result of request code 42 to the subject waiting for that permission.
     * @param requestCode The request code passed in {@link #requestPermissions(String[], int)}
     * @param strArr The requested permissions.
     * @param grantedInt The grant results for the corresponding permissions.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] strArr, int[] grantedInt) {
        super.onRequestPermissionsResult(requestCode, strArr, grantedInt);
        // Results for any other request code are ignored here.
        if (requestCode != 42) {
        } else {
            // Rationale flags are collected first and indexed the same way as strArr and
            // grantedInt.
            boolean[] rationale = new boolean[strArr.length];

            for(int i = 0; i < strArr.length; ++i) {
                rationale[i] = this.shouldShowRequestPermissionRationale(strArr[i]);
            }

            boolean granted = false;
            int length = strArr.length;

            for(int index = 0; index < length; ++index) {
                String p = strArr[index];

                PublishSubject subject = (PublishSubject) this.permissionSubjects.get(p);
                if (subject == null) {
                    break;
                }

                // Removed before emitting so a later result for the same name cannot reach a
                // subject that has already completed.
                this.permissionSubjects.remove(strArr[index]);
                // 0 is PackageManager.PERMISSION_GRANTED; any other value counts as denied.
                granted = grantedInt[index] == 0;
                subject.onNext(new PermissionResult(strArr[index], granted, rationale[index]));
                // Completing right after the single value ends that permission's stream.
                subject.onComplete();
            }

        }
    }

    /**
     * Keeps this fragment instance across configuration changes.
     */
    @Override
    public final void onCreate(Bundle _bundle) {
        super.onCreate(_bundle);
        // Retaining the instance keeps permissionSubjects alive across rotation, so a result that
        // arrives afterwards still finds its subject.
        this.setRetainInstance(true);
    }
}
