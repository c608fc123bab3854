package remove.watermark.watermarkremove.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

/**
 * Feedback dialog binding; getRoot returns the LinearLayout passed as rootLayout.
 */
public final class DialogFeedbackInputLayoutBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final EditText editText;

  /**
   * editText is the last argument, after both buttons.
   */
  public DialogFeedbackInputLayoutBinding(LinearLayout rootLayout, AppCompatButton cancelButton,
      AppCompatButton okButton, EditText editText) {
    this.rootLayout = rootLayout;
    this.editText = editText;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
