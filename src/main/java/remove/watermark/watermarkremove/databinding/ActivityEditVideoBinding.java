package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.obriro.sticker.StickerView;
import com.obsavel.ijkplayer_ui.view.IjkVideoView;

import remove.picture.video.watermark.watermarkremove.R;
import remove.watermark.watermarkremove.widget.VideoFrameSeekBar;

/**
 * Binding of activity_edit_video, the video editor. The frame strip and the current time are also
 * reachable as seekBar and timeText, the names the editor's progress task reads them by.
 */
public final class ActivityEditVideoBinding implements ViewBinding {
  public final LinearLayout rootLayout;
  public final TextView tvBack;
  public final TextView tvNext;
  public final IjkVideoView videoView;
  public final ImageView ivCover;
  public final RelativeLayout eraseContainer;
  public final RelativeLayout brushContainer;
  public final StickerView paintContainer;
  public final View stickerGuideView;
  public final TextView stickerGuideTipView;
  public final View viewBrushSize;
  public final FrameLayout controllerLayout;
  public final TextView tvCurrentTime;
  public final TextView timeText;
  public final AppCompatImageView ivPlay;
  public final TextView tvTotalTime;
  public final VideoFrameSeekBar videoFrameSeekBar;
  public final VideoFrameSeekBar seekBar;
  public final SeekBar sbBrushSize;
  public final LayoutEditVideoToolBinding layoutSticker;
  public final LayoutEditVideoToolBinding layoutBrush;
  public final LayoutEditVideoToolBinding layoutErase;

  private ActivityEditVideoBinding(View root) {
    rootLayout = (LinearLayout) root;
    tvBack = find(root, R.id.tvBack);
    tvNext = find(root, R.id.tvNext);
    videoView = find(root, R.id.videoView);
    ivCover = find(root, R.id.ivCover);
    eraseContainer = find(root, R.id.eraseContainer);
    brushContainer = find(root, R.id.brushContainer);
    paintContainer = find(root, R.id.paintContainer);
    stickerGuideView = find(root, R.id.stickerGuideView);
    stickerGuideTipView = find(root, R.id.stickerGuideTipView);
    viewBrushSize = find(root, R.id.viewBrushSize);
    controllerLayout = find(root, R.id.controllerLayout);
    tvCurrentTime = find(root, R.id.tvCurrentTime);
    timeText = tvCurrentTime;
    ivPlay = find(root, R.id.ivPlay);
    tvTotalTime = find(root, R.id.tvTotalTime);
    videoFrameSeekBar = find(root, R.id.videoFrameSeekBar);
    seekBar = videoFrameSeekBar;
    sbBrushSize = find(root, R.id.sbBrushSize);
    layoutSticker = LayoutEditVideoToolBinding.bind(find(root, R.id.layoutSticker));
    layoutBrush = LayoutEditVideoToolBinding.bind(find(root, R.id.layoutBrush));
    layoutErase = LayoutEditVideoToolBinding.bind(find(root, R.id.layoutErase));
  }

  private static <T extends View> T find(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  public static ActivityEditVideoBinding inflate(LayoutInflater inflater) {
    return new ActivityEditVideoBinding(inflater.inflate(R.layout.activity_edit_video, null, false));
  }
}
