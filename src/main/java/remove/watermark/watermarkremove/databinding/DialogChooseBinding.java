/*
 * Binds dialog_choose under a ConstraintLayout root and finds its three TextViews by id during
 * inflation.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import remove.picture.video.watermark.watermarkremove.R;

/**
 * Yes / no dialog binding: the question and its two answers.
 */
public final class DialogChooseBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final TextView tvTitle;

  public final TextView tvNo;

  public final TextView tvYes;

  public DialogChooseBinding(ConstraintLayout rootLayout, TextView tvTitle, TextView tvNo,
      TextView tvYes) {
    this.rootLayout = rootLayout;
    this.tvTitle = tvTitle;
    this.tvNo = tvNo;
    this.tvYes = tvYes;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  public static DialogChooseBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the dialog root rather than the
    // parent; any attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_choose, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this addView call throws
      // NullPointerException.
      parent.addView(root);
    }
    // These lookups are unchecked, and findViewById returns null for an absent id, so a missing
    // view leaves its field null.
    return new DialogChooseBinding((ConstraintLayout) root, root.findViewById(R.id.tvTitle),
        root.findViewById(R.id.tvNo), root.findViewById(R.id.tvYes));
  }
}
