/*
 * Wraps an existing view rather than inflating one: bind casts it to ConstraintLayout and looks up
 * emptyText inside it.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import remove.picture.video.watermark.watermarkremove.R;

public final class ItemDownloadEmptyBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final TextView emptyText;

  public ItemDownloadEmptyBinding(ConstraintLayout rootLayout, TextView emptyText) {
    this.rootLayout = rootLayout;
    this.emptyText = emptyText;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  /**
   * root must be a ConstraintLayout or the cast throws ClassCastException; an absent emptyText id
   * leaves that field null.
   */
  public static ItemDownloadEmptyBinding bind(View root) {
    return new ItemDownloadEmptyBinding((ConstraintLayout) root, root.findViewById(R.id.emptyText));
  }
}
