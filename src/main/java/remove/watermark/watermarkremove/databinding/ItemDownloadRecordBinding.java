/*
 * Binds an existing studio list row: bind takes a view already inflated from item_download_record,
 * resolves its ad slot, content card, thumbnail with duration badge, cover, time text, rename,
 * share and more actions and the selection checkbox, and stores them through the constructor.
 * Every lookup goes through find, so a row lacking any of these views fails at bind time with the
 * missing id's resource name. bind does not inflate, so the row's parent and layout parameters are
 * whatever the caller set up.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import remove.picture.video.watermark.watermarkremove.R;

/**
 * Binding of item_download_record: one row of the my-studio list.
 */
public final class ItemDownloadRecordBinding implements ViewBinding {
  public final FrameLayout rootLayout;

  public final RelativeLayout rlItemDownloadRecordAds;

  public final CardView cvItemDownloadRecordContent;

  public final RelativeLayout rlItemHistoryImage;

  public final ImageView ivItemHistory;

  public final LinearLayout llItemDuration;

  public final TextView tvItemDuration;

  public final RelativeLayout rlItemCover;

  public final TextView tvItemTime;

  public final LinearLayout llItemReName;

  public final LinearLayout llItemShare;

  public final LinearLayout llItemMore;

  public final CheckBox cbChoose;

  public ItemDownloadRecordBinding(FrameLayout rootLayout, RelativeLayout rlItemDownloadRecordAds,
      CardView cvItemDownloadRecordContent, RelativeLayout rlItemHistoryImage,
      ImageView ivItemHistory, LinearLayout llItemDuration, TextView tvItemDuration,
      RelativeLayout rlItemCover, TextView tvItemTime, LinearLayout llItemReName,
      LinearLayout llItemShare, LinearLayout llItemMore, CheckBox cbChoose) {
    this.rootLayout = rootLayout;
    this.rlItemDownloadRecordAds = rlItemDownloadRecordAds;
    this.cvItemDownloadRecordContent = cvItemDownloadRecordContent;
    this.rlItemHistoryImage = rlItemHistoryImage;
    this.ivItemHistory = ivItemHistory;
    this.llItemDuration = llItemDuration;
    this.tvItemDuration = tvItemDuration;
    this.rlItemCover = rlItemCover;
    this.tvItemTime = tvItemTime;
    this.llItemReName = llItemReName;
    this.llItemShare = llItemShare;
    this.llItemMore = llItemMore;
    this.cbChoose = cbChoose;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  /**
   * The cast needs a FrameLayout root. Java evaluates the arguments left to right, so if both
   * rlItemCover and cbChoose are absent, the error names rlItemCover.
   */
  public static ItemDownloadRecordBinding bind(View root) {
    return new ItemDownloadRecordBinding((FrameLayout) root,
        find(root, R.id.rlItemDownloadRecordAds), find(root, R.id.cvItemDownloadRecordContent),
        find(root, R.id.rlItemHistoryImage), find(root, R.id.ivItemHistory),
        find(root, R.id.llItemDuration), find(root, R.id.tvItemDuration),
        find(root, R.id.rlItemCover), find(root, R.id.tvItemTime), find(root, R.id.llItemReName),
        find(root, R.id.llItemShare), find(root, R.id.llItemMore), find(root, R.id.cbChoose));
  }

  /**
   * T is inferred from the constructor parameter at each call, so a view of the wrong class under
   * an id fails with ClassCastException in bind, not here; a null result throws with a message
   * such as Missing required view with ID: package:id/tvItemTime.
   */
  private static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + root.getResources().getResourceName(id));
    }
    return view;
  }
}
