/*
 * Binds an already-inflated success view. It checks by id that a tip text and an icon exist, then
 * wraps the RelativeLayout root. The two views it looks up are not kept, and rootLayout and
 * contentLayout both hold that same root object.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import remove.picture.video.watermark.watermarkremove.R;
import remove.watermark.watermarkremove.widget.RobotoRegularTextView;

public final class LayoutVipSuccessBinding implements ViewBinding {
    public final RelativeLayout rootLayout;

    public final RelativeLayout contentLayout;

    public LayoutVipSuccessBinding(RelativeLayout rootLayout, RelativeLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Either missing id throws a NullPointerException with its resource name before the cast, so
     * an absent view is reported even when the root is not a RelativeLayout.
     */
    public static LayoutVipSuccessBinding bind(View rootView) {
        RobotoRegularTextView alreadyAchievedTipText = ViewBindings.findChildViewById(rootView, R.id.ivVipSuccessAlreadyTip);
        if (alreadyAchievedTipText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.ivVipSuccessAlreadyTip));
        }
        AppCompatImageView vipIcon = ViewBindings.findChildViewById(rootView, R.id.ivVipSuccessIcon);
        if (vipIcon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.ivVipSuccessIcon));
        }
        // rootView must be a RelativeLayout, or this cast throws.
        RelativeLayout contentLayout = (RelativeLayout) rootView;
        return new LayoutVipSuccessBinding(contentLayout, contentLayout);
    }
}
