/*
 * Binds one video editor tool view to its icon and label; bind checks both children, then the
 * private constructor stores them with the LinearLayout root.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import remove.picture.video.watermark.watermarkremove.R;

/** Binding of layout_edit_video_tool: one tool of the video editor (its disc and its name). */
public final class LayoutEditVideoToolBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final ImageView ivTool;

  public final TextView tvTool;

  private LayoutEditVideoToolBinding(LinearLayout rootLayout, ImageView ivTool, TextView tvTool) {
    this.rootLayout = rootLayout;
    this.ivTool = ivTool;
    this.tvTool = tvTool;
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  public static LayoutEditVideoToolBinding bind(View root) {
    ImageView ivTool = ViewBindings.findChildViewById(root, R.id.ivTool);
    TextView tvTool = ViewBindings.findChildViewById(root, R.id.tvTool);
    // Both lookups run before this single check, so the message does not say which of ivTool or
    // tvTool was absent, unlike the resource-named errors of the other checked bindings.
    if (ivTool == null || tvTool == null) {
      throw new NullPointerException("Missing required view in layout_edit_video_tool");
    }
    return new LayoutEditVideoToolBinding((LinearLayout) root, ivTool, tvTool);
  }
}
