package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import remove.picture.video.watermark.watermarkremove.R;

/**
 * The photo editor: the photo with its strokes, undo/redo, compare, remove, the guide and the
 * tool panel.
 */
public final class ActivityEditPhotoBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final TextView ivBack;

  public final TextView ivUndo;

  public final TextView ivRedo;

  public final TextView tvRemove;

  public final FrameLayout doodleContainer;

  public final TextView layoutGuide;

  public final TextView tvScale;

  public final TextView ivContrast;

  public final ProgressBar pbLoading;

  public final LayoutEditPhotoToolBinding toolPanel;

  private ActivityEditPhotoBinding(LinearLayout rootLayout) {
    this.rootLayout = rootLayout;
    this.ivBack = LayoutEditPhotoToolBinding.required(rootLayout, R.id.ivBack);
    this.ivUndo = LayoutEditPhotoToolBinding.required(rootLayout, R.id.ivUndo);
    this.ivRedo = LayoutEditPhotoToolBinding.required(rootLayout, R.id.ivRedo);
    this.tvRemove = LayoutEditPhotoToolBinding.required(rootLayout, R.id.tvRemove);
    this.doodleContainer = LayoutEditPhotoToolBinding.required(rootLayout, R.id.doodleContainer);
    this.layoutGuide = LayoutEditPhotoToolBinding.required(rootLayout, R.id.layoutGuide);
    this.tvScale = LayoutEditPhotoToolBinding.required(rootLayout, R.id.tvScale);
    this.ivContrast = LayoutEditPhotoToolBinding.required(rootLayout, R.id.ivContrast);
    this.pbLoading = LayoutEditPhotoToolBinding.required(rootLayout, R.id.pbLoading);
    this.toolPanel = LayoutEditPhotoToolBinding.bind(
        LayoutEditPhotoToolBinding.required(rootLayout, R.id.toolPanel));
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  public static ActivityEditPhotoBinding inflate(LayoutInflater inflater) {
    return new ActivityEditPhotoBinding(
        (LinearLayout) inflater.inflate(R.layout.activity_edit_photo, null, false));
  }
}
