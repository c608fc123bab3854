package remove.watermark.watermarkremove.databinding;

import android.view.View;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Splash screen binding exposing the VideoView next to the root layout.
 */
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
}
