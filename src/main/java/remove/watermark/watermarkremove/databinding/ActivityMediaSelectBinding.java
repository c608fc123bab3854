/*
 * Inflates the media picker screen and resolves its back button, title, VIP text, tab layout and
 * custom pager into final fields. Unlike an unchecked findViewById lookup, inflate checks each
 * required view in turn and refuses to build a binding with any of them absent, reporting the
 * first missing view by resource name. Nothing here links the tabs to the pager.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import remove.picture.video.watermark.watermarkremove.R;
import remove.watermark.watermarkremove.widget.CustomViewPager;

/** The media picker's screen: back and VIP buttons, title, the two tabs and their pager. */
public final class ActivityMediaSelectBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final ImageView ivBack;

  public final TextView tvTitle;

  public final TextView tvVip;

  public final TabLayout tabLayout;

  public final CustomViewPager viewPager;

  public ActivityMediaSelectBinding(LinearLayout rootLayout, ImageView ivBack, TextView tvTitle,
      TextView tvVip, TabLayout tabLayout, CustomViewPager viewPager) {
    this.rootLayout = rootLayout;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.tvVip = tvVip;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }

  public static ActivityMediaSelectBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_media_select, null, false);
    // id always holds the id being looked up, so when a lookup fails the exception after the
    // nested ifs names that view; each later id is tried only once all earlier views were found.
    int id = R.id.ivMediaSelectBack;
    ImageView ivBack = ViewBindings.findChildViewById(root, id);
    if (ivBack != null) {
      id = R.id.tvMediaSelectTitle;
      TextView tvTitle = ViewBindings.findChildViewById(root, id);
      if (tvTitle != null) {
        id = R.id.tvMediaSelectVip;
        TextView tvVip = ViewBindings.findChildViewById(root, id);
        if (tvVip != null) {
          id = R.id.tlMediaSelect;
          TabLayout tabLayout = ViewBindings.findChildViewById(root, id);
          if (tabLayout != null) {
            id = R.id.vpMediaSelect;
            CustomViewPager viewPager = ViewBindings.findChildViewById(root, id);
            if (viewPager != null) {
              return new ActivityMediaSelectBinding((LinearLayout) root, ivBack, tvTitle, tvVip,
                  tabLayout, viewPager);
            }
          }
        }
      }
    }
    // Example: with back, title and VIP views present but tlMediaSelect absent, id is
    // R.id.tlMediaSelect and the message ends with a name of the form package:id/tlMediaSelect.
    throw new NullPointerException("Missing required view with ID: "
        + root.getResources().getResourceName(id));
  }
}
