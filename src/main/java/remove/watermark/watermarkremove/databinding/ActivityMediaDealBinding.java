/*
 * Inflates the processing screen and keeps its root, progress bar, progress and state texts, save
 * button and VIP text as fields. inflate passes the fresh tree to the private constructor, which
 * does every lookup, so inflate is the only way to get an instance.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import remove.picture.video.watermark.watermarkremove.R;

/** Binding of activity_media_deal, the processing screen. */
public final class ActivityMediaDealBinding implements ViewBinding {
  public final LinearLayout rootLayout;
  public final ProgressBar progressBar;
  public final TextView tvProgress;
  public final TextView tvState;
  public final TextView btnSave;
  public final TextView tvVip;

  /**
   * Casting first means a root that is not a LinearLayout fails with ClassCastException before any
   * lookup; an id missing from the layout leaves its field null.
   */
  private ActivityMediaDealBinding(View root) {
    rootLayout = (LinearLayout) root;
    progressBar = root.findViewById(R.id.progressBar);
    tvProgress = root.findViewById(R.id.tvProgress);
    tvState = root.findViewById(R.id.tvState);
    btnSave = root.findViewById(R.id.btnSave);
    tvVip = root.findViewById(R.id.tvVip);
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  public static ActivityMediaDealBinding inflate(LayoutInflater inflater) {
    return new ActivityMediaDealBinding(inflater.inflate(R.layout.activity_media_deal, null, false));
  }
}
