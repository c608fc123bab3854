package remove.watermark.watermarkremove.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Edit dialog binding exposing the root and the text field.
 */
public final class DialogEditBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final EditText editText;

  public DialogEditBinding(ConstraintLayout rootLayout, EditText editText, TextView tvCancel,
      TextView tvConfirm) {
    this.rootLayout = rootLayout;
    this.editText = editText;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
