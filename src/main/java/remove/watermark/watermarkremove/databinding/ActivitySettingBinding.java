package remove.watermark.watermarkremove.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Settings screen binding; the shared top bar is reached through layoutTopCommon.
 */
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
}
