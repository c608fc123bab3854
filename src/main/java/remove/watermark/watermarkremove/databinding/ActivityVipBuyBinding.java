/*
 * Inflates the VIP purchase screen and holds its close, buy and privacy texts plus a nested
 * binding for the included tier chooser. The private constructor resolves everything from the root
 * that inflate passes in.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import remove.picture.video.watermark.watermarkremove.R;

/** Binding of activity_vip_buy, the VIP purchase screen. */
public final class ActivityVipBuyBinding implements ViewBinding {
  public final LinearLayout rootLayout;
  public final TextView tvVipBuyClose;
  public final LayoutVipBuySubChooseBinding layoutVipBuy;
  public final TextView tvVipBuyButton;
  public final TextView tvVipBuyPrivacy;

  private ActivityVipBuyBinding(View root) {
    rootLayout = (LinearLayout) root;
    tvVipBuyClose = root.findViewById(R.id.tvVipBuyClose);
    // If the layoutVipBuy include is absent, findViewById gives null and
    // LayoutVipBuySubChooseBinding.bind then fails with NullPointerException at its first lookup;
    // the other fields just stay null when absent.
    layoutVipBuy = LayoutVipBuySubChooseBinding.bind(root.findViewById(R.id.layoutVipBuy));
    tvVipBuyButton = root.findViewById(R.id.tvVipBuyButton);
    tvVipBuyPrivacy = root.findViewById(R.id.tvVipBuyPrivacy);
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  public static ActivityVipBuyBinding inflate(LayoutInflater inflater) {
    return new ActivityVipBuyBinding(inflater.inflate(R.layout.activity_vip_buy, null, false));
  }
}
