/*
 * Inflates the how-to detail layout and keeps typed references to its root, the included top bar's
 * binding, the banner and the two tip texts. inflate builds the tree, finds each view by id under
 * the root and passes them all to the constructor, which only stores them; getRoot hands back the
 * same LinearLayout for the caller to attach.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.youth.banner.Banner;

import remove.picture.video.watermark.watermarkremove.R;

/**
 * Binding of activity_how_use_detail: the top bar, the banner of how-to pages and the two tip lines.
 */
public final class ActivityHowUseDetailBinding implements ViewBinding {
  public final LinearLayout rootLayout;
  public final LayoutTopCommonBinding layoutTopCommon;
  public final Banner banner;
  public final TextView tvTip1;
  public final TextView tvTip2;

  public ActivityHowUseDetailBinding(LinearLayout rootLayout, LayoutTopCommonBinding layoutTopCommon,
      Banner banner, TextView tvTip1, TextView tvTip2) {
    this.rootLayout = rootLayout;
    this.layoutTopCommon = layoutTopCommon;
    this.banner = banner;
    this.tvTip1 = tvTip1;
    this.tvTip2 = tvTip2;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }

  public static ActivityHowUseDetailBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes get no LayoutParams here; whatever
    // attaches the root supplies them.
    View root = inflater.inflate(R.layout.activity_how_use_detail, null, false);
    // The cast needs a LinearLayout root, and findViewById yields null for an id the layout lacks,
    // so a tip or banner field can end up null.
    return new ActivityHowUseDetailBinding((LinearLayout) root,
        LayoutTopCommonBinding.bind(root.findViewById(R.id.layoutTopCommon)),
        root.findViewById(R.id.banner), root.findViewById(R.id.tvTip1), root.findViewById(R.id.tvTip2));
  }
}
