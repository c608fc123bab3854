/*
 * Static one-line forwarders to platform setters: WindowInsets.Builder inset groups, notification
 * and notification-action options, shortcut options, a WebView render-process client, and
 * CoordinatorLayout attribute saving. Each passes its arguments on unchanged and returns nothing.
 * Each call needs a platform that provides the target method; where it does not, the call fails at
 * run time.
 */
package app.ads;

import android.app.Notification;
import android.app.Person;
import android.content.Context;
import android.content.LocusId;
import android.content.pm.ShortcutInfo;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.webkit.WebView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Has no state; every method is static.
 */
public abstract class ApiCompat {

    public static void applySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        // These inset setters only shape the WindowInsets the builder will produce; nothing is
        // applied to a view here.
        builder.setSystemGestureInsets(insets);
    }

    public static void applyMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void applyTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static void applyContextual(Notification.Action.Builder builder, boolean z) {
        builder.setContextual(z);
    }

    public static void applyBubbleMetadata(Notification.Builder builder, Notification.BubbleMetadata bubbleMetadata) {
        builder.setBubbleMetadata(bubbleMetadata);
    }

    public static void applyNotificationLocusId(Notification.Builder builder, LocusId locusId) {
        builder.setLocusId(locusId);
    }

    public static void applyAllowSystemGeneratedContextualActions(Notification.Builder builder, boolean z) {
        builder.setAllowSystemGeneratedContextualActions(z);
    }

    public static void applyShortcutLocusId(ShortcutInfo.Builder builder, LocusId locusId) {
        builder.setLocusId(locusId);
    }

    public static void applyLongLived(ShortcutInfo.Builder builder, boolean z) {
        builder.setLongLived(z);
    }

    public static void applyPersons(ShortcutInfo.Builder builder, Person[] personArr) {
        builder.setPersons(personArr);
    }

    public static void applySystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void applyDisplayCutout(WindowInsets.Builder builder, DisplayCutout displayCutout) {
        builder.setDisplayCutout(displayCutout);
    }

    public static void clearWebViewRenderProcessClient(WebView webView) {
        // Passing null removes any render-process client set on this WebView earlier.
        webView.setWebViewRenderProcessClient(null);
    }

    public static void saveCoordinatorAttributes(CoordinatorLayout coordinatorLayout, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i10) {
        // Passes 0 as the default style attribute and i10 as the default style resource.
        coordinatorLayout.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, 0, i10);
    }

    public static void applyStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void saveCoordinatorAttributesReversed(CoordinatorLayout coordinatorLayout, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i10) {
        // Same call as saveCoordinatorAttributes, but i10 goes in as the default style attribute
        // and 0 as the default style resource.
        coordinatorLayout.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i10, 0);
    }
}
