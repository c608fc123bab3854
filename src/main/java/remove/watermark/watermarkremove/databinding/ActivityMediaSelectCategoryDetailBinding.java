package remove.watermark.watermarkremove.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

/**
 * Category detail screen binding exposing only the root and the back button.
 */
public final class ActivityMediaSelectCategoryDetailBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final AppCompatImageButton backButton;

  public ActivityMediaSelectCategoryDetailBinding(LinearLayout rootLayout, AppCompatImageButton backButton) {
    this.rootLayout = rootLayout;
    this.backButton = backButton;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
