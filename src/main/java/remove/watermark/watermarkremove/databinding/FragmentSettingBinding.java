/*
 * Inflates the settings tab and resolves its VIP card, price and continue controls and the
 * subscription, feedback, how-to, share, privacy and rating rows into final fields. inflate
 * inflates against the parent for layout parameters, optionally adds the root itself, then lets
 * the private constructor resolve every view through LayoutEditPhotoToolBinding.required. A view
 * missing from fragment_setting therefore aborts construction with a NullPointerException naming
 * its id, instead of leaving a null field.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import remove.picture.video.watermark.watermarkremove.R;

/**
 * The settings tab (fragment_setting): VIP card with price and buy button, and the rows for
 * subscription, feedback, how-to, share, privacy and rating.
 */
public final class FragmentSettingBinding implements ViewBinding {
  public final ScrollView rootLayout;

  public final CardView cvSettingVip;

  public final LinearLayout llSettingVipItemThree;

  public final TextView tvSettingVipItemThree;

  public final TextView tvPrice;

  public final RelativeLayout rlVipSettingContinue;

  public final TextView tvSettingContinue;

  public final RelativeLayout rlManageSubscribe;

  public final RelativeLayout rlSettingFeedback;

  public final ImageView ivSettingFeedback;

  public final TextView tvSettingFeedback;

  public final ImageView ivSettingFeedbackArrow;

  public final RelativeLayout rlSettingHowUse;

  public final RelativeLayout rlNavigationShareApp;

  public final RelativeLayout rlNavigationPrivacy;

  public final RelativeLayout rlRateUs;

  private FragmentSettingBinding(ScrollView rootLayout) {
    // Lookups run in field order, so if several views are missing, the first one listed here, from
    // cvSettingVip onward, is the one reported.
    this.rootLayout = rootLayout;
    this.cvSettingVip = LayoutEditPhotoToolBinding.required(rootLayout, R.id.cvSettingVip);
    this.llSettingVipItemThree = LayoutEditPhotoToolBinding.required(rootLayout, R.id.llSettingVipItemThree);
    this.tvSettingVipItemThree = LayoutEditPhotoToolBinding.required(rootLayout, R.id.tvSettingVipItemThree);
    this.tvPrice = LayoutEditPhotoToolBinding.required(rootLayout, R.id.tvPrice);
    this.rlVipSettingContinue = LayoutEditPhotoToolBinding.required(rootLayout, R.id.rlVipSettingContinue);
    this.tvSettingContinue = LayoutEditPhotoToolBinding.required(rootLayout, R.id.tvSettingContinue);
    this.rlManageSubscribe = LayoutEditPhotoToolBinding.required(rootLayout, R.id.rlManageSubscribe);
    this.rlSettingFeedback = LayoutEditPhotoToolBinding.required(rootLayout, R.id.rlSettingFeedback);
    this.ivSettingFeedback = LayoutEditPhotoToolBinding.required(rootLayout, R.id.ivSettingFeedback);
    this.tvSettingFeedback = LayoutEditPhotoToolBinding.required(rootLayout, R.id.tvSettingFeedback);
    this.ivSettingFeedbackArrow = LayoutEditPhotoToolBinding.required(rootLayout, R.id.ivSettingFeedbackArrow);
    this.rlSettingHowUse = LayoutEditPhotoToolBinding.required(rootLayout, R.id.rlSettingHowUse);
    this.rlNavigationShareApp = LayoutEditPhotoToolBinding.required(rootLayout, R.id.rlNavigationShareApp);
    this.rlNavigationPrivacy = LayoutEditPhotoToolBinding.required(rootLayout, R.id.rlNavigationPrivacy);
    this.rlRateUs = LayoutEditPhotoToolBinding.required(rootLayout, R.id.rlRateUs);
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  public static FragmentSettingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams of the parent's type for the root, while
    // attachToRoot stays false so the call returns the root itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException;
    // with false, a null parent only means the root's layout_ attributes are not turned into
    // LayoutParams.
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentSettingBinding((ScrollView) root);
  }
}
