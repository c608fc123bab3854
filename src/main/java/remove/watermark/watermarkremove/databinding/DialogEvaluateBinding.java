/*
 * Holds the rate dialog's FrameLayout root and five star image views as final fields. The
 * constructor stores exactly what it receives, with no lookups or checks, so whoever builds it
 * decides which views fill ivStar01 to ivStar05; getRoot returns the FrameLayout typed as such.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of the rate-us dialog (dialog_evaluate): the root and the five star views.
 */
public final class DialogEvaluateBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final ImageView ivStar01;

  public final ImageView ivStar02;

  public final ImageView ivStar03;

  public final ImageView ivStar04;

  public final ImageView ivStar05;

  public DialogEvaluateBinding(FrameLayout rootView, ImageView ivStar01, ImageView ivStar02,
      ImageView ivStar03, ImageView ivStar04, ImageView ivStar05) {
    this.rootView = rootView;
    this.ivStar01 = ivStar01;
    this.ivStar02 = ivStar02;
    this.ivStar03 = ivStar03;
    this.ivStar04 = ivStar04;
    this.ivStar05 = ivStar05;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
