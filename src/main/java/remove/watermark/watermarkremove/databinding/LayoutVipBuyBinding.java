/*
 * Groups a screen's views under one ConstraintLayout root so callers reach each view through a
 * final field. The class only stores what its constructor is given and performs no lookups,
 * inflation or null checks, so a null argument becomes a null field. getRoot returns the
 * rootLayout argument, and every field is fixed once the constructor finishes.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import remove.watermark.watermarkremove.widget.RobotoBoldTextView;
import remove.watermark.watermarkremove.widget.RobotoRegularTextView;

public final class LayoutVipBuyBinding implements ViewBinding {
    /**
     * This is the only field that getRoot reads; callers reach the other views directly.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Each of these four ConstraintLayout fields is a container reference separate from the root,
     * so each block can be changed on its own.
     */
    public final ConstraintLayout monthlyPlanLayout;

    public final ConstraintLayout yearlyPlanLayout;

    public final ConstraintLayout lifetimePlanLayout;

    public final ConstraintLayout promotionLayout;

    public final ImageView closeImage;

    public final ImageView vipIcon;

    public final ImageView bannerImage;

    /**
     * titleBar is the only RelativeLayout here, so children added to it follow RelativeLayout
     * rules rather than constraints.
     */
    public final RelativeLayout titleBar;

    /**
     * The text fields use two widget types, RobotoBoldTextView and RobotoRegularTextView. Changing
     * one to the other means changing both the field type and the matching constructor parameter.
     */
    public final RobotoBoldTextView titleText;

    public final RobotoBoldTextView subtitleText;

    public final RobotoBoldTextView priceText;

    public final RobotoRegularTextView priceNoteText;

    public final RobotoRegularTextView originalPriceText;

    public final RobotoRegularTextView discountText;

    public final RobotoBoldTextView monthlyPriceText;

    public final RobotoBoldTextView monthlyTitleText;

    public final RobotoBoldTextView yearlyPriceText;

    public final RobotoBoldTextView yearlyTitleText;

    public final RobotoBoldTextView lifetimePriceText;

    public final RobotoBoldTextView lifetimeTitleText;

    public final RobotoRegularTextView monthlyNoteText;

    public final RobotoRegularTextView yearlyNoteText;

    public final RobotoRegularTextView lifetimeNoteText;

    public final RobotoBoldTextView buyButtonText;

    public final RobotoBoldTextView restoreText;

    public final RobotoBoldTextView termsText;

    public final RobotoBoldTextView privacyText;

    public final RobotoBoldTextView benefitTitleText;

    public final RobotoBoldTextView benefitText;

    public final RobotoRegularTextView footerText;

    /**
     * divider is typed as a plain View, so only View methods are available on it without a cast.
     */
    public final View divider;

    /**
     * Parameters map one-to-one onto fields in declaration order. Because many parameters share a
     * type, passing two adjacent RobotoBoldTextView arguments in swapped order compiles but binds
     * the wrong views.
     */
    public LayoutVipBuyBinding(ConstraintLayout rootLayout, ConstraintLayout monthlyPlanLayout,
            ConstraintLayout yearlyPlanLayout, ConstraintLayout lifetimePlanLayout,
            ConstraintLayout promotionLayout, ImageView closeImage, ImageView vipIcon,
            ImageView bannerImage, RelativeLayout titleBar, RobotoBoldTextView titleText,
            RobotoBoldTextView subtitleText, RobotoBoldTextView priceText,
            RobotoRegularTextView priceNoteText, RobotoRegularTextView originalPriceText,
            RobotoRegularTextView discountText, RobotoBoldTextView monthlyPriceText,
            RobotoBoldTextView monthlyTitleText, RobotoBoldTextView yearlyPriceText,
            RobotoBoldTextView yearlyTitleText, RobotoBoldTextView lifetimePriceText,
            RobotoBoldTextView lifetimeTitleText, RobotoRegularTextView monthlyNoteText,
            RobotoRegularTextView yearlyNoteText, RobotoRegularTextView lifetimeNoteText,
            RobotoBoldTextView buyButtonText, RobotoBoldTextView restoreText,
            RobotoBoldTextView termsText, RobotoBoldTextView privacyText,
            RobotoBoldTextView benefitTitleText, RobotoBoldTextView benefitText,
            RobotoRegularTextView footerText, View divider) {
        this.rootLayout = rootLayout;
        this.monthlyPlanLayout = monthlyPlanLayout;
        this.yearlyPlanLayout = yearlyPlanLayout;
        this.lifetimePlanLayout = lifetimePlanLayout;
        this.promotionLayout = promotionLayout;
        this.closeImage = closeImage;
        this.vipIcon = vipIcon;
        this.bannerImage = bannerImage;
        this.titleBar = titleBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.priceNoteText = priceNoteText;
        this.originalPriceText = originalPriceText;
        this.discountText = discountText;
        this.monthlyPriceText = monthlyPriceText;
        this.monthlyTitleText = monthlyTitleText;
        this.yearlyPriceText = yearlyPriceText;
        this.yearlyTitleText = yearlyTitleText;
        this.lifetimePriceText = lifetimePriceText;
        this.lifetimeTitleText = lifetimeTitleText;
        this.monthlyNoteText = monthlyNoteText;
        this.yearlyNoteText = yearlyNoteText;
        this.lifetimeNoteText = lifetimeNoteText;
        this.buyButtonText = buyButtonText;
        this.restoreText = restoreText;
        this.termsText = termsText;
        this.privacyText = privacyText;
        this.benefitTitleText = benefitTitleText;
        this.benefitText = benefitText;
        this.footerText = footerText;
        this.divider = divider;
    }

    /**
     * Returns the stored rootLayout, which is null if the constructor was given null.
     */
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
