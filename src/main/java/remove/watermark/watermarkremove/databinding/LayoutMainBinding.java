package remove.watermark.watermarkremove.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout_main, the home screen's content included by activity_main.
 */
public final class LayoutMainBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public LayoutMainBinding(LinearLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }

  public static LayoutMainBinding bind(View root) {
    return new LayoutMainBinding((LinearLayout) root);
  }
}
