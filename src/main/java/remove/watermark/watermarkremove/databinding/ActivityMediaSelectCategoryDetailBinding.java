/*
 * Binds activity_media_select_category_detail: a LinearLayout root and the back button, which is
 * the only child it requires.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import remove.picture.video.watermark.watermarkremove.R;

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

  public static ActivityMediaSelectCategoryDetailBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent and returned unattached.
    View root = inflater.inflate(R.layout.activity_media_select_category_detail, null, false);
    // findChildViewById searches the root's children and their descendants, not the root itself.
    AppCompatImageButton backButton = ViewBindings.findChildViewById(root, R.id.ibMediaSelectCategoryDetailBack);
    // An absent button ends inflation with a NullPointerException carrying the id's resource name,
    // so inflate never yields a null backButton.
    if (backButton == null) {
      throw new NullPointerException("Missing required view with ID: "
          + root.getResources().getResourceName(R.id.ibMediaSelectCategoryDetailBack));
    }
    // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
    return new ActivityMediaSelectCategoryDetailBinding((LinearLayout) root, backButton);
  }
}
