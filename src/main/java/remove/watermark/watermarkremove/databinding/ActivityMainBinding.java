package remove.watermark.watermarkremove.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

/**
 * getRoot returns the CoordinatorLayout passed in as rootLayout.
 */
public final class ActivityMainBinding implements ViewBinding {
  public final CoordinatorLayout rootLayout;

  /**
   * Binding of the included layout, not a View itself.
   */
  public final LayoutMainBinding layoutMain;

  public ActivityMainBinding(CoordinatorLayout rootLayout, LayoutMainBinding layoutMain) {
    this.rootLayout = rootLayout;
    this.layoutMain = layoutMain;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
