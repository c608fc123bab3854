/*
 * View binding built only through its constructor, with no inflate or bind method; getRoot returns
 * the root LinearLayout.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import remove.watermark.watermarkremove.widget.RobotoBoldTextView;
import remove.watermark.watermarkremove.widget.RobotoRegularTextView;

public final class DialogRewardInterstitialAdsBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final RobotoBoldTextView titleText;

  /**
   * Callers supply all five views already found in the layout, and the binding keeps rootLayout
   * and titleText as its public fields.
   */
  public DialogRewardInterstitialAdsBinding(LinearLayout rootLayout, AppCompatImageButton button,
      LinearLayout titleLayout, RobotoRegularTextView messageText, RobotoBoldTextView titleText) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
