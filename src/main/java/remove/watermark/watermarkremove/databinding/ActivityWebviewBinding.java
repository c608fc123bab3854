package remove.watermark.watermarkremove.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Web view screen binding; it reuses LayoutTopCommonBinding, as the settings screen does.
 */
public final class ActivityWebviewBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final LayoutTopCommonBinding layoutTopCommon;

  public final WebView webView;

  public ActivityWebviewBinding(ConstraintLayout rootLayout,
      LayoutTopCommonBinding layoutTopCommon, WebView webView) {
    this.rootLayout = rootLayout;
    this.layoutTopCommon = layoutTopCommon;
    this.webView = webView;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
