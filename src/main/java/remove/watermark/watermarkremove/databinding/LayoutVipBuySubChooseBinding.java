/*
 * Binds the three-tier price chooser to its views: a shared selected free-trial title and, for
 * each tier numbered 01 to 03, a container plus best tag, free-trial title and price, tier title,
 * old and new price and arrow. bind just forwards to the private constructor, which resolves all
 * twenty-five child views with unchecked findViewById calls. ActivityVipBuyBinding creates it from
 * its included layoutVipBuy view, so this binding works on that screen's view tree rather than
 * inflating its own.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import remove.picture.video.watermark.watermarkremove.R;

/**
 * Binding of layout_vip_buy_sub_choose, the three price tiers of the VIP screen (included there as
 * layoutVipBuy). LayoutVipBuyBinding holds another purchase layout, under other view names.
 */
public final class LayoutVipBuySubChooseBinding implements ViewBinding {
  public final LinearLayout rootLayout;
  public final TextView tvSelectedFreeTitle;
  public final LinearLayout subChooseItem01;
  public final TextView tvSubChooseBest01;
  public final TextView tvSubChooseFreeTitle01;
  public final TextView tvSubChooseFreePrice01;
  public final TextView tvSubChooseTitle01;
  public final TextView tvSubChooseOldPrice01;
  public final TextView tvSubChooseNowPrice01;
  public final TextView tvSubChoosePriceArrow01;
  public final LinearLayout subChooseItem02;
  public final TextView tvSubChooseBest02;
  public final TextView tvSubChooseFreeTitle02;
  public final TextView tvSubChooseFreePrice02;
  public final TextView tvSubChooseTitle02;
  public final TextView tvSubChooseOldPrice02;
  public final TextView tvSubChooseNowPrice02;
  public final TextView tvSubChoosePriceArrow02;
  public final LinearLayout subChooseItem03;
  public final TextView tvSubChooseBest03;
  public final TextView tvSubChooseFreeTitle03;
  public final TextView tvSubChooseFreePrice03;
  public final TextView tvSubChooseTitle03;
  public final TextView tvSubChooseOldPrice03;
  public final TextView tvSubChooseNowPrice03;
  public final TextView tvSubChoosePriceArrow03;

  private LayoutVipBuySubChooseBinding(View root) {
    // A null root, as when the include id is absent from the parent, passes this cast and then
    // fails at the first findViewById with NullPointerException.
    rootLayout = (LinearLayout) root;
    tvSelectedFreeTitle = root.findViewById(R.id.tvSelectedFreeTitle);
    // Each tier reads the same eight ids with its own suffix, 01 here and 02 and 03 below; an id
    // missing from the layout just leaves that field null.
    subChooseItem01 = root.findViewById(R.id.subChooseItem01);
    tvSubChooseBest01 = root.findViewById(R.id.tvSubChooseBest01);
    tvSubChooseFreeTitle01 = root.findViewById(R.id.tvSubChooseFreeTitle01);
    tvSubChooseFreePrice01 = root.findViewById(R.id.tvSubChooseFreePrice01);
    tvSubChooseTitle01 = root.findViewById(R.id.tvSubChooseTitle01);
    tvSubChooseOldPrice01 = root.findViewById(R.id.tvSubChooseOldPrice01);
    tvSubChooseNowPrice01 = root.findViewById(R.id.tvSubChooseNowPrice01);
    tvSubChoosePriceArrow01 = root.findViewById(R.id.tvSubChoosePriceArrow01);
    subChooseItem02 = root.findViewById(R.id.subChooseItem02);
    tvSubChooseBest02 = root.findViewById(R.id.tvSubChooseBest02);
    tvSubChooseFreeTitle02 = root.findViewById(R.id.tvSubChooseFreeTitle02);
    tvSubChooseFreePrice02 = root.findViewById(R.id.tvSubChooseFreePrice02);
    tvSubChooseTitle02 = root.findViewById(R.id.tvSubChooseTitle02);
    tvSubChooseOldPrice02 = root.findViewById(R.id.tvSubChooseOldPrice02);
    tvSubChooseNowPrice02 = root.findViewById(R.id.tvSubChooseNowPrice02);
    tvSubChoosePriceArrow02 = root.findViewById(R.id.tvSubChoosePriceArrow02);
    subChooseItem03 = root.findViewById(R.id.subChooseItem03);
    tvSubChooseBest03 = root.findViewById(R.id.tvSubChooseBest03);
    tvSubChooseFreeTitle03 = root.findViewById(R.id.tvSubChooseFreeTitle03);
    tvSubChooseFreePrice03 = root.findViewById(R.id.tvSubChooseFreePrice03);
    tvSubChooseTitle03 = root.findViewById(R.id.tvSubChooseTitle03);
    tvSubChooseOldPrice03 = root.findViewById(R.id.tvSubChooseOldPrice03);
    tvSubChooseNowPrice03 = root.findViewById(R.id.tvSubChooseNowPrice03);
    tvSubChoosePriceArrow03 = root.findViewById(R.id.tvSubChoosePriceArrow03);
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * bind neither inflates nor attaches anything; the view passed in keeps its parent and layout
   * parameters.
   */
  public static LayoutVipBuySubChooseBinding bind(View root) {
    return new LayoutVipBuySubChooseBinding(root);
  }
}
