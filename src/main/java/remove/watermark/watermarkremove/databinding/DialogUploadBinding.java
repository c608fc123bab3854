/*
 * Inflates dialog_upload and exposes its root and both buttons; the private constructor makes
 * inflate the only way to get an instance.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import remove.picture.video.watermark.watermarkremove.R;

/** Binding of dialog_upload, the result screen's ask to share the source video: its two choices. */
public final class DialogUploadBinding implements ViewBinding {
  public final LinearLayout rootLayout;
  public final Button btnDialogUploadNo;
  public final Button btnDialogUploadYes;

  /**
   * Both buttons are found with plain findViewById, so an absent id leaves that button null.
   */
  private DialogUploadBinding(View root) {
    rootLayout = (LinearLayout) root;
    btnDialogUploadNo = root.findViewById(R.id.btnDialogUploadNo);
    btnDialogUploadYes = root.findViewById(R.id.btnDialogUploadYes);
  }

  /**
   * Declared to return LinearLayout rather than View, so callers get the concrete type without a
   * cast.
   */
  @Override
  public final LinearLayout getRoot() {
    return rootLayout;
  }

  public static DialogUploadBinding inflate(LayoutInflater inflater) {
    return new DialogUploadBinding(inflater.inflate(R.layout.dialog_upload, null, false));
  }
}
