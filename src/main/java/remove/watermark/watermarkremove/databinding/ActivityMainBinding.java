/*
 * Binds activity_main: its CoordinatorLayout root and the layoutMain child, which is wrapped by
 * LayoutMainBinding.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import remove.picture.video.watermark.watermarkremove.R;

public final class ActivityMainBinding implements ViewBinding {
  public final CoordinatorLayout rootLayout;

  public final LayoutMainBinding layoutMain;

  public ActivityMainBinding(CoordinatorLayout rootLayout, LayoutMainBinding layoutMain) {
    this.rootLayout = rootLayout;
    this.layoutMain = layoutMain;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent and left unattached, so the caller places the root.
    View root = inflater.inflate(R.layout.activity_main, null, false);
    View layoutMain = ViewBindings.findChildViewById(root, R.id.layoutMain);
    // If layoutMain is absent, inflation fails with a NullPointerException whose message carries
    // the id's full resource name, so inflate never yields a binding without it.
    if (layoutMain == null) {
      throw new NullPointerException("Missing required view with ID: "
          + root.getResources().getResourceName(R.id.layoutMain));
    }
    // The cast requires the layout root to be a CoordinatorLayout; any other root type throws
    // ClassCastException.
    return new ActivityMainBinding((CoordinatorLayout) root, LayoutMainBinding.bind(layoutMain));
  }
}
