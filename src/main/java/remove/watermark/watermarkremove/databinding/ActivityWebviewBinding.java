/*
 * Binds activity_webview: a ConstraintLayout root, the top bar wrapped by LayoutTopCommonBinding,
 * and a WebView.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import remove.picture.video.watermark.watermarkremove.R;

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

  public static ActivityWebviewBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root comes back unattached.
    View root = inflater.inflate(R.layout.activity_webview, null, false);
    // Plain findViewById: an absent webView id leaves the field null instead of failing, and the
    // top bar view is passed to LayoutTopCommonBinding.bind without a check.
    WebView webView = root.findViewById(R.id.webView);
    return new ActivityWebviewBinding((ConstraintLayout) root,
        LayoutTopCommonBinding.bind(root.findViewById(R.id.layoutTopCommon)), webView);
  }
}
