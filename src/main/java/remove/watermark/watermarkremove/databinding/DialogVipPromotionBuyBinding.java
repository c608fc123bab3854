/*
 * Declares no fields or factory methods; getRoot simply returns null to callers.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class DialogVipPromotionBuyBinding implements ViewBinding {
  @Override
  public final View getRoot() {
    return null;
  }
}
