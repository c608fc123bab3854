/*
 * Inflates dialog_feedback_input_layout and fetches its two AppCompatButtons and its EditText
 * through LayoutEditPhotoToolBinding.required, keyed by the root and each view's id.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import remove.picture.video.watermark.watermarkremove.R;

public final class DialogFeedbackInputLayoutBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final AppCompatButton btnFeedbackCancel;

  public final AppCompatButton btnFeedbackOK;

  public final EditText etFeedback;

  /**
   * The constructor's parameter names differ from the fields: cancelButton goes to
   * btnFeedbackCancel, okButton to btnFeedbackOK and editText to etFeedback. The two buttons share
   * a type, so swapping them still compiles.
   */
  public DialogFeedbackInputLayoutBinding(LinearLayout rootLayout, AppCompatButton cancelButton,
      AppCompatButton okButton, EditText editText) {
    this.rootLayout = rootLayout;
    this.btnFeedbackCancel = cancelButton;
    this.btnFeedbackOK = okButton;
    this.etFeedback = editText;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  public static DialogFeedbackInputLayoutBinding inflate(LayoutInflater inflater) {
    // The root is cast to LinearLayout right at inflation, so a different root type throws
    // ClassCastException before any child lookup.
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.dialog_feedback_input_layout, null, false);
    return new DialogFeedbackInputLayoutBinding(root,
        LayoutEditPhotoToolBinding.required(root, R.id.btnFeedbackCancel),
        LayoutEditPhotoToolBinding.required(root, R.id.btnFeedbackOK),
        LayoutEditPhotoToolBinding.required(root, R.id.etFeedback));
  }
}
