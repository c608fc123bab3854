/*
 * Holds the VIP buy dialog's LinearLayout root, its tier container and the Roboto-styled texts for
 * current and old price, tier title, continue label, free-trial price and dialog title. Instances
 * come only from the public constructor, which assigns fields without lookups or null checks, so
 * every field is exactly what the caller passed, null included.
 */
package remove.watermark.watermarkremove.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import remove.watermark.watermarkremove.widget.RobotoBoldTextView;
import remove.watermark.watermarkremove.widget.RobotoRegularTextView;

/**
 * Binding of the VIP buy dialog (dialog_vip_buy): the views whose prices and texts are set.
 */
public final class DialogVipBuyBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ConstraintLayout clSubChooseVipDialog;

  public final RobotoBoldTextView tvSubChooseNowPriceVipDialog;

  public final RobotoRegularTextView tvSubChooseOldPriceVipDialog;

  public final RobotoBoldTextView tvSubChooseTitleVipDialog;

  public final RobotoRegularTextView tvSubContinueVipDialog;

  public final RobotoRegularTextView tvVipBuyFirstFreePriceVipDialog;

  public final RobotoRegularTextView tvVipDialogTitle;

  /**
   * Argument order matters: several parameters share a type, such as the five
   * RobotoRegularTextView ones, so swapped arguments still compile and put text into the wrong
   * view.
   */
  public DialogVipBuyBinding(LinearLayout rootView, ConstraintLayout clSubChooseVipDialog,
      AppCompatImageButton ivDialogVipBuyBack, RelativeLayout rlVipDialogContinue,
      RobotoBoldTextView tvSubChooseNowPriceVipDialog,
      RobotoRegularTextView tvSubChooseOldPriceVipDialog,
      RobotoBoldTextView tvSubChooseTitleVipDialog, RobotoRegularTextView tvSubContinueVipDialog,
      RobotoRegularTextView tvVipBuyFirstFreePriceVipDialog, RobotoRegularTextView tvVipDialogTips,
      RobotoRegularTextView tvVipDialogTitle) {
    this.rootView = rootView;
    this.clSubChooseVipDialog = clSubChooseVipDialog;
    this.tvSubChooseNowPriceVipDialog = tvSubChooseNowPriceVipDialog;
    this.tvSubChooseOldPriceVipDialog = tvSubChooseOldPriceVipDialog;
    this.tvSubChooseTitleVipDialog = tvSubChooseTitleVipDialog;
    this.tvSubContinueVipDialog = tvSubContinueVipDialog;
    this.tvVipBuyFirstFreePriceVipDialog = tvVipBuyFirstFreePriceVipDialog;
    this.tvVipDialogTitle = tvVipDialogTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
