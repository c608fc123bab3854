/*
 * Binds activity_setting: a ConstraintLayout root plus the layoutTopCommon section, which is
 * wrapped by LayoutTopCommonBinding.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import remove.picture.video.watermark.watermarkremove.R;

public final class ActivitySettingBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final LayoutTopCommonBinding layoutTopCommon;

  public ActivitySettingBinding(ConstraintLayout rootLayout,
      LayoutTopCommonBinding layoutTopCommon) {
    this.rootLayout = rootLayout;
    this.layoutTopCommon = layoutTopCommon;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  public static ActivitySettingBinding inflate(LayoutInflater inflater) {
    // Inflated without a parent and left unattached.
    View root = inflater.inflate(R.layout.activity_setting, null, false);
    // Unlike the bindings that use findChildViewById, this lookup has no null check: whatever
    // findViewById returns, including null for an absent id, goes straight to
    // LayoutTopCommonBinding.bind.
    return new ActivitySettingBinding((ConstraintLayout) root,
        LayoutTopCommonBinding.bind(root.findViewById(R.id.layoutTopCommon)));
  }
}
