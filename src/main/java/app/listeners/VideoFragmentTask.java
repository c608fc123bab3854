/*
 * Runnable whose mode selects one fragment or player action: start playback of the fragment's
 * path, clear the service's player, record the mute state and toggle it when muted, tear down the
 * video view, or dismiss the speed dialog.
 */
package app.listeners;

import com.obsavel.ijkplayer_ui.VideoFragment;
import com.obsavel.ijkplayer_ui.service.MediaPlayerService;
import com.obsavel.ijkplayer_ui.view.IjkVideoView;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class VideoFragmentTask implements Runnable {
    public final int mode;
    public final VideoFragment target;

    public VideoFragmentTask(VideoFragment target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                VideoFragment fragment = this.target;
                // Holding the fragment's lock keeps the path, start, render and controller updates
                // together against other code that synchronizes on it.
                synchronized (fragment.getLock()) {
                    fragment.videoView.setVideoPath(fragment.getVideoPath());
                    fragment.videoView.start();
                    fragment.videoView.setRender(2);
                    fragment.controller.playing = true;
                    fragment.controller.show(Integer.MAX_VALUE);
                }
                break;
            }
            case 1:
                MediaPlayerService.setMediaPlayer(null);
                break;
            case 2: {
                VideoFragment fragment = this.target;
                // restoreMute records whether mute was on, so it is true exactly when toggleMute
                // was called here.
                if (fragment.getMuted()) {
                    fragment.setRestoreMute(true);
                    fragment.toggleMute();
                } else {
                    fragment.setRestoreMute(false);
                }
                break;
            }
            case 3: {
                VideoFragment fragment = this.target;
                // Each step checks videoView for null again; any Throwable is printed and skips
                // the remaining steps, including native_profileEnd.
                try {
                    IjkVideoView videoView = fragment.videoView;
                    if (videoView != null) {
                        videoView.stopPlayback();
                    }
                    IjkVideoView releasedView = fragment.videoView;
                    if (releasedView != null) {
                        releasedView.release(true);
                    }
                    IjkVideoView backgroundView = fragment.videoView;
                    if (backgroundView != null) {
                        backgroundView.stopBackgroundPlay();
                    }
                    IjkMediaPlayer.native_profileEnd();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                break;
            }
            default:
                // Any mode other than 0 to 3 ends up here.
                this.target.speedDialog.dismiss();
                break;
        }
    }
}
