/*
 * Binds item_how_use_detail, whose root view is the ImageView itself, so getRoot and
 * ivHowUseDetail return the same object.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import remove.picture.video.watermark.watermarkremove.R;

public final class ItemHowUseDetailBinding implements ViewBinding {
  public final ImageView ivHowUseDetail;

  public ItemHowUseDetailBinding(ImageView ivHowUseDetail) {
    this.ivHowUseDetail = ivHowUseDetail;
  }

  @Override
  public final View getRoot() {
    return ivHowUseDetail;
  }

  public static ItemHowUseDetailBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // parent only supplies layout params; attach is false, so the view comes back unattached for
    // the caller to add.
    return new ItemHowUseDetailBinding((ImageView) inflater.inflate(R.layout.item_how_use_detail, parent, false));
  }
}
