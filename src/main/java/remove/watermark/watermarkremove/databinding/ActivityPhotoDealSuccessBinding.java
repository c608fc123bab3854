/*
 * Inflates the photo result screen and resolves its back and compare controls, name text and
 * result image through the shared required helper, so any absent view fails construction instead
 * of leaving a null field. inflate casts the new root to LinearLayout before the constructor runs.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import remove.picture.video.watermark.watermarkremove.R;

/**
 * The photo result screen: the saved photo, its name and the hold-to-compare button.
 */
public final class ActivityPhotoDealSuccessBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final TextView ivBack;

  public final TextView tvName;

  public final TextView ivContrast;

  public final ImageView ivResult;

  private ActivityPhotoDealSuccessBinding(LinearLayout rootLayout) {
    this.rootLayout = rootLayout;
    // required's type is inferred from the field, so a view of another class under this id throws
    // ClassCastException here rather than inside the helper.
    this.ivBack = LayoutEditPhotoToolBinding.required(rootLayout, R.id.ivBack);
    this.tvName = LayoutEditPhotoToolBinding.required(rootLayout, R.id.tvName);
    this.ivContrast = LayoutEditPhotoToolBinding.required(rootLayout, R.id.ivContrast);
    this.ivResult = LayoutEditPhotoToolBinding.required(rootLayout, R.id.ivResult);
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  public static ActivityPhotoDealSuccessBinding inflate(LayoutInflater inflater) {
    return new ActivityPhotoDealSuccessBinding(
        (LinearLayout) inflater.inflate(R.layout.activity_photo_deal_success, null, false));
  }
}
