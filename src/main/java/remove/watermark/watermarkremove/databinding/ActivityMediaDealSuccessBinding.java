/*
 * Inflates the video result screen and holds its root, name and duration texts and home button;
 * inflate hands the new tree to the private constructor, which resolves each view by id once.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import remove.picture.video.watermark.watermarkremove.R;

/** Binding of activity_media_deal_success, the result screen of a video. */
public final class ActivityMediaDealSuccessBinding implements ViewBinding {
  public final LinearLayout rootLayout;
  public final TextView tvName;
  public final TextView tvDuration;
  public final TextView btnHome;

  private ActivityMediaDealSuccessBinding(View root) {
    // A root that is not a LinearLayout throws here; a missing id gives a null field rather than
    // an error.
    rootLayout = (LinearLayout) root;
    tvName = root.findViewById(R.id.tvName);
    tvDuration = root.findViewById(R.id.tvDuration);
    btnHome = root.findViewById(R.id.btnHome);
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  public static ActivityMediaDealSuccessBinding inflate(LayoutInflater inflater) {
    return new ActivityMediaDealSuccessBinding(inflater.inflate(R.layout.activity_media_deal_success, null, false));
  }
}
