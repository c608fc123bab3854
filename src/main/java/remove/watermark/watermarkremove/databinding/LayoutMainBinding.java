/*
 * Binds the home content view to its five entry texts for removing video or photo watermarks,
 * opening the studio, VIP and settings; bind reads each by findViewById under the given root and
 * passes them to the constructor.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import remove.picture.video.watermark.watermarkremove.R;

/**
 * Binding of layout_main, the home screen's content included by activity_main.
 */
public final class LayoutMainBinding implements ViewBinding {
  public final LinearLayout rootLayout;
  public final TextView tvMainRemoveVideo;
  public final TextView tvMainRemovePhoto;
  public final TextView tvMainStudio;
  public final TextView tvMainVip;
  public final TextView tvMainSetting;

  public LayoutMainBinding(LinearLayout rootLayout, TextView tvMainRemoveVideo,
      TextView tvMainRemovePhoto, TextView tvMainStudio, TextView tvMainVip, TextView tvMainSetting) {
    this.rootLayout = rootLayout;
    this.tvMainRemoveVideo = tvMainRemoveVideo;
    this.tvMainRemovePhoto = tvMainRemovePhoto;
    this.tvMainStudio = tvMainStudio;
    this.tvMainVip = tvMainVip;
    this.tvMainSetting = tvMainSetting;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }

  public static LayoutMainBinding bind(View root) {
    // The root must be a LinearLayout; lookups are unchecked, so an id missing from layout_main
    // gives a null field and a later call on it throws NullPointerException.
    return new LayoutMainBinding((LinearLayout) root, root.findViewById(R.id.tvMainRemoveVideo),
        root.findViewById(R.id.tvMainRemovePhoto), root.findViewById(R.id.tvMainStudio),
        root.findViewById(R.id.tvMainVip), root.findViewById(R.id.tvMainSetting));
  }
}
