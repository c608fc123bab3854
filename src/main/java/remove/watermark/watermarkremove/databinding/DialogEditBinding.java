/*
 * Inflates dialog_edit without a parent and fills all four final fields from the inflated tree in
 * one pass.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import remove.picture.video.watermark.watermarkremove.R;

/**
 * Edit dialog binding: the root, the text field and its cancel and confirm buttons.
 */
public final class DialogEditBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final EditText editText;

  public final TextView tvCancel;

  public final TextView tvConfirm;

  public DialogEditBinding(ConstraintLayout rootLayout, EditText editText, TextView tvCancel,
      TextView tvConfirm) {
    this.rootLayout = rootLayout;
    this.editText = editText;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  public static DialogEditBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root comes back unattached for the caller to place.
    View root = inflater.inflate(R.layout.dialog_edit, null, false);
    // The arguments are positional, so the lookups must stay in the constructor's order: swapping
    // tvCancel and tvConfirm would still compile and silently exchange the two buttons. An absent
    // id yields a null field.
    return new DialogEditBinding((ConstraintLayout) root, root.findViewById(R.id.editText),
        root.findViewById(R.id.tvCancel), root.findViewById(R.id.tvConfirm));
  }
}
