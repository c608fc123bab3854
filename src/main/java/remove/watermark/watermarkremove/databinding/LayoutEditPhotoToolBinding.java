/*
 * Binds the photo editor's tool panel view, resolving the brush and eraser buttons and the size
 * seek bar. It also hosts required, the checked lookup that the photo result and settings bindings
 * reuse, so changes to it affect those classes too.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import remove.picture.video.watermark.watermarkremove.R;

/**
 * The photo editor's tool panel: brush, eraser and the size of the selected tool.
 */
public final class LayoutEditPhotoToolBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final TextView penButton;

  public final TextView eraserButton;

  public final SeekBar seekBarSize;

  public LayoutEditPhotoToolBinding(LinearLayout rootLayout, TextView penButton,
      TextView eraserButton, SeekBar seekBarSize) {
    this.rootLayout = rootLayout;
    this.penButton = penButton;
    this.eraserButton = eraserButton;
    this.seekBarSize = seekBarSize;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  public static LayoutEditPhotoToolBinding bind(View root) {
    return new LayoutEditPhotoToolBinding((LinearLayout) root,
        required(root, R.id.penButton), required(root, R.id.eraserButton),
        required(root, R.id.seekBarSize));
  }

  /**
   * Package-private so bindings in this package can share it; it returns the child with this id,
   * never null, or throws NullPointerException carrying the id's resource name.
   */
  static <T extends View> T required(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + root.getResources().getResourceName(id));
    }
    return view;
  }
}
