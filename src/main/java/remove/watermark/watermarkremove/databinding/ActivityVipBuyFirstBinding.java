/*
 * Inflates the first-open VIP offer and keeps its close, price, buy and privacy texts; inflate
 * hands the new tree to the private constructor, which looks each view up once by id.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import remove.picture.video.watermark.watermarkremove.R;

/** Binding of activity_vip_buy_first, the first-open VIP offer. */
public final class ActivityVipBuyFirstBinding implements ViewBinding {
  public final LinearLayout rootLayout;
  public final TextView tvVipBuyFirstClose;
  public final TextView tvVipBuyFirstPrice;
  public final TextView tvVipBuyFirstButton;
  public final TextView tvVipBuyFirstPrivacy;

  private ActivityVipBuyFirstBinding(View root) {
    // The root must be a LinearLayout or this cast throws; an id missing from
    // activity_vip_buy_first leaves that field null rather than raising an exception.
    rootLayout = (LinearLayout) root;
    tvVipBuyFirstClose = root.findViewById(R.id.tvVipBuyFirstClose);
    tvVipBuyFirstPrice = root.findViewById(R.id.tvVipBuyFirstPrice);
    tvVipBuyFirstButton = root.findViewById(R.id.tvVipBuyFirstButton);
    tvVipBuyFirstPrivacy = root.findViewById(R.id.tvVipBuyFirstPrivacy);
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  public static ActivityVipBuyFirstBinding inflate(LayoutInflater inflater) {
    return new ActivityVipBuyFirstBinding(inflater.inflate(R.layout.activity_vip_buy_first, null, false));
  }
}
