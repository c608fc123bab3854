/*
 * Reacts to an IMediaPlayer on behalf of a VideoFragment. On completion it turns off subtitles and
 * dismisses the loading dialog, posts a completion event, then follows the loop mode stored in the
 * "Pref" preferences, either playing another item through the PlaybackManager or stopping. On
 * prepare it readies the fragment and reapplies the chosen speed and subtitles.
 */
package app.listeners;

import android.content.SharedPreferences;

import com.obsavel.ijkplayer_ui.VideoFragment;
import com.obsavel.ijkplayer_ui.bean.SpeedData;
import com.obsavel.ijkplayer_ui.bean.VideoFileData;
import com.obsavel.ijkplayer_ui.event.PlayCompleteEvent;

import eventbus.AppEventBus;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import app.util.ActivityUtils;

public final class PlayerListener implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener {
    public final VideoFragment fragment;

    public PlayerListener(VideoFragment videoFragment) {
        this.fragment = videoFragment;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        VideoFragment videoFragment = this.fragment;
        videoFragment.refreshSubtitles(false);
        videoFragment.dismissLoadingDialog();
        AppEventBus.getDefault().post(new PlayCompleteEvent(videoFragment.getActivity()));
        if (videoFragment.getContext() != null) {
            SharedPreferences sharedPreferences = videoFragment.getContext().getSharedPreferences("Pref", 0);
            int i = sharedPreferences.getInt("key_loop_item", 0);
            // A stored timer value of 5 is reset to 0 and forces the stop branch for this one
            // completion, whatever the loop mode.
            if (sharedPreferences.getInt("key_item_timer", 0) == 5) {
                sharedPreferences.edit().putInt("key_item_timer", 0).apply();
                i = 0;
            }
            // 1: next without wrapping, 2: random, 3: repeat current, 4: next with wrapping, 0: stop
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            // A mode outside 0 to 4 returns without playing or saving anything.
                            if (i == 4) {
                                // playNext uses the fragment's path only while the manager's
                                // currentIndex is still unresolved.
                                videoFragment.getPlaybackManager().playNext(videoFragment.getVideoData().getFilePathSaveInDb(), true);
                                return;
                            }
                            return;
                        }
                        PlaybackManager playbackManager = videoFragment.getPlaybackManager();
                        VideoFileData videoFileData = videoFragment.getPlaybackManager().currentFile;
                        playbackManager.playFile(videoFileData);
                        return;
                    }
                    videoFragment.getPlaybackManager().playRandom();
                    return;
                }
                videoFragment.getPlaybackManager().playNext(videoFragment.getVideoData().getFilePathSaveInDb(), false);
                return;
            }
            // Stop mode saves the finished position for the manager's current file, lets the
            // screen sleep and shows the controller.
            VideoFileData currentFile = PlaybackManager.getInstance(videoFragment.getContext()).currentFile;
            ActivityUtils.savePlayPosition(videoFragment.getContext(), currentFile, (int) videoFragment.videoView.getCurrentPosition());
            videoFragment.controller.setKeepScreenOn(false);
            videoFragment.showControllerNow();
        }
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        VideoFragment videoFragment = this.fragment;
        videoFragment.dismissLoadingDialog();
        if (videoFragment.getPaused()) {
            videoFragment.setPaused(false);
        }
        videoFragment.controller.show(5000);
        // The player is stored before the speed step, which reaches it through getMediaPlayer
        // rather than the parameter.
        videoFragment.setMediaPlayer(iMediaPlayer);
        SpeedData speedData = videoFragment.getSpeedData();
        if (speedData != null) {
            // The result of getName is unused; only the speed value is applied.
            speedData.getName();
            videoFragment.getMediaPlayer().setSpeed(videoFragment.getSpeedData().getValue());
        }
        videoFragment.refreshSubtitles(true);
    }
}
