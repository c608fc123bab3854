/*
 * Inflates dialog_video_information and collects the views that callers fill in: one ImageView,
 * seven TextViews and a Button under a LinearLayout root. inflate does every lookup at once and
 * hands the results to the public constructor in a fixed order. The fields are final, so a binding
 * never points at different views later.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import remove.picture.video.watermark.watermarkremove.R;

/**
 * Details dialog binding of a saved result: icon, name, type, size, location (with its copy
 * button), date, resolution and the OK button.
 */
public final class DialogVideoInformationBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final ImageView ivDialogVideoInformationIcon;

  public final TextView tvDialogVideoInformationName;

  public final TextView tvDialogVideoInformationCategory;

  public final TextView tvDialogVideoInformationSize;

  public final TextView tvDialogVideoInformationLocation;

  public final TextView tvDialogVideoInformationLocationCopy;

  public final TextView tvDialogVideoInformationDate;

  public final TextView tvDialogVideoInformationResolution;

  public final Button btnDialogVideoInformationOK;

  /**
   * The parameters are positional and seven of them share the TextView type, so swapping two in a
   * call compiles and quietly binds the wrong label; keep the order in inflate matching this list.
   */
  public DialogVideoInformationBinding(LinearLayout rootLayout,
      ImageView ivDialogVideoInformationIcon, TextView tvDialogVideoInformationName,
      TextView tvDialogVideoInformationCategory, TextView tvDialogVideoInformationSize,
      TextView tvDialogVideoInformationLocation, TextView tvDialogVideoInformationLocationCopy,
      TextView tvDialogVideoInformationDate, TextView tvDialogVideoInformationResolution,
      Button btnDialogVideoInformationOK) {
    this.rootLayout = rootLayout;
    this.ivDialogVideoInformationIcon = ivDialogVideoInformationIcon;
    this.tvDialogVideoInformationName = tvDialogVideoInformationName;
    this.tvDialogVideoInformationCategory = tvDialogVideoInformationCategory;
    this.tvDialogVideoInformationSize = tvDialogVideoInformationSize;
    this.tvDialogVideoInformationLocation = tvDialogVideoInformationLocation;
    this.tvDialogVideoInformationLocationCopy = tvDialogVideoInformationLocationCopy;
    this.tvDialogVideoInformationDate = tvDialogVideoInformationDate;
    this.tvDialogVideoInformationResolution = tvDialogVideoInformationResolution;
    this.btnDialogVideoInformationOK = btnDialogVideoInformationOK;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  /**
   * parent lends its layout params to the root, and attachToParent decides whether the root is
   * also added to it; a null parent combined with true makes addView throw NullPointerException.
   */
  public static DialogVideoInformationBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the dialog root, not the parent.
    View root = inflater.inflate(R.layout.dialog_video_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each findViewById result is cast implicitly to its parameter type: an absent id gives a null
    // field, and a view of another type throws ClassCastException here.
    return new DialogVideoInformationBinding((LinearLayout) root,
        root.findViewById(R.id.ivDialogVideoInformationIcon),
        root.findViewById(R.id.tvDialogVideoInformationName),
        root.findViewById(R.id.tvDialogVideoInformationCategory),
        root.findViewById(R.id.tvDialogVideoInformationSize),
        root.findViewById(R.id.tvDialogVideoInformationLocation),
        root.findViewById(R.id.tvDialogVideoInformationLocationCopy),
        root.findViewById(R.id.tvDialogVideoInformationDate),
        root.findViewById(R.id.tvDialogVideoInformationResolution),
        root.findViewById(R.id.btnDialogVideoInformationOK));
  }
}
