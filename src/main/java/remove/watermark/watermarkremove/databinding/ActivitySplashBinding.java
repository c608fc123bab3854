/*
 * Binds activity_splash: a ConstraintLayout root and the VideoView it requires.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import remove.picture.video.watermark.watermarkremove.R;

public final class ActivitySplashBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final VideoView videoView;

  public ActivitySplashBinding(ConstraintLayout rootLayout, VideoView videoView) {
    this.rootLayout = rootLayout;
    this.videoView = videoView;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent; the root stays unattached until the caller sets it.
   */
  public static ActivitySplashBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_splash, null, false);
    // The VideoView is looked up among the root's descendants. If it is absent, inflation stops
    // with a NullPointerException naming the resource rather than returning a binding with a null
    // field.
    VideoView videoView = ViewBindings.findChildViewById(root, R.id.videoView);
    if (videoView == null) {
      throw new NullPointerException("Missing required view with ID: "
          + root.getResources().getResourceName(R.id.videoView));
    }
    // The root must be a ConstraintLayout, or the cast throws ClassCastException.
    return new ActivitySplashBinding((ConstraintLayout) root, videoView);
  }
}
