/*
 * Binds an already-inflated top bar view, finding its back button and title by id and exposing
 * them with the RelativeLayout root. Nothing is inflated here, so rootView must come from the
 * matching layout.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import remove.picture.video.watermark.watermarkremove.R;
import remove.watermark.watermarkremove.widget.RobotoMediumTextView;

public final class LayoutTopCommonBinding implements ViewBinding {
    public final RelativeLayout rootLayout;

    public final AppCompatImageButton backButton;

    public final RobotoMediumTextView titleText;

    public LayoutTopCommonBinding(RelativeLayout rootLayout, AppCompatImageButton backButton, RobotoMediumTextView titleText) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.titleText = titleText;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }

    /**
     * A missing back button is reported before the title is looked up, and either absence throws a
     * NullPointerException naming the resource id.
     */
    public static LayoutTopCommonBinding bind(View rootView) {
        AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, R.id.ivTopBack);
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.ivTopBack));
        }
        RobotoMediumTextView titleText = ViewBindings.findChildViewById(rootView, R.id.ivTopTitle);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.ivTopTitle));
        }
        // rootView must itself be a RelativeLayout, or this cast fails after both lookups have
        // passed.
        return new LayoutTopCommonBinding((RelativeLayout) rootView, backButton, titleText);
    }
}
