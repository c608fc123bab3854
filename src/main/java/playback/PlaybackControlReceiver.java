/*
 * Receives playback control broadcasts and applies them to the media player that
 * MediaPlayerService holds as static state. The incoming action is checked in turn against five
 * action names given at construction: stop, pause, play, next and previous. Stop and pause save
 * the playback position first. Stop then clears pending handler work, marks the player inactive
 * and stops the service, while pause and play restart the progress runnable. Next and previous
 * read the stored loop mode to pick between replaying, moving through the list, or doing nothing.
 */
package playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.listeners.PlaybackManager;

import app.util.ActivityUtils;

import com.obsavel.ijkplayer_ui.service.MediaPlayerService;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The action names are compared with equals, so a broadcast must carry exactly one of these
 * strings to have any effect.
 */
public final class PlaybackControlReceiver extends BroadcastReceiver {
    public final MediaPlayerService service;
    public final String stopAction;
    public final String pauseAction;
    public final String playAction;
    public final String nextAction;
    public final String previousAction;

    public PlaybackControlReceiver(MediaPlayerService service, String stopAction, String pauseAction, String playAction, String nextAction, String previousAction) {
        this.service = service;
        this.stopAction = stopAction;
        this.pauseAction = pauseAction;
        this.playAction = playAction;
        this.nextAction = nextAction;
        this.previousAction = previousAction;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A broadcast with no action makes the equals call below throw a NullPointerException,
        // because the action is the receiver of that call.
        String action = intent.getAction();
        boolean equals = action.equals(stopAction);
        MediaPlayerService mediaPlayerService = service;
        if (equals) {
            String str = mediaPlayerService.videoPath;
            IMediaPlayer iMediaPlayer = MediaPlayerService.mediaPlayer;
            // The position is saved only when a player exists and is playing, so a stop while
            // paused or before the player is created skips the save.
            if (!(iMediaPlayer == null || !iMediaPlayer.isPlaying())) {
                MediaPlayerService.mediaPlayer.pause();
                long currentPosition = MediaPlayerService.mediaPlayer.getCurrentPosition();
                // The long position is narrowed to int and saved under the file that
                // PlaybackManager reports as current.
                ActivityUtils.savePlayPosition(mediaPlayerService, PlaybackManager.getInstance(context).currentFile, (int) currentPosition);
            }
            Handler handler = mediaPlayerService.handler;
            if (handler != null) {
                // Passing null removes every pending callback and message, so no progress update
                // runs once the service starts stopping.
                handler.removeCallbacksAndMessages(null);
            }
            MediaPlayerService.playerActive.set(false);
            context.stopService(new Intent(context, MediaPlayerService.class));
        } else if (action.equals(pauseAction)) {
            IMediaPlayer iMediaPlayer2 = MediaPlayerService.mediaPlayer;
            if (!(iMediaPlayer2 == null || !iMediaPlayer2.isPlaying())) {
                MediaPlayerService.mediaPlayer.pause();
                long currentPosition2 = MediaPlayerService.mediaPlayer.getCurrentPosition();
                ActivityUtils.savePlayPosition(mediaPlayerService, PlaybackManager.getInstance(context).currentFile, (int) currentPosition2);
            }
            Handler handler2 = mediaPlayerService.handler;
            if (handler2 != null) {
                handler2.removeCallbacksAndMessages(null);
                // Clearing first and then posting leaves one queued progressRunnable instead of
                // adding another on each tap.
                mediaPlayerService.handler.post(mediaPlayerService.progressRunnable);
            }
        } else if (action.equals(playAction)) {
            IMediaPlayer iMediaPlayer3 = MediaPlayerService.mediaPlayer;
            if (!(iMediaPlayer3 == null || iMediaPlayer3.isPlaying())) {
                MediaPlayerService.mediaPlayer.start();
            }
            Handler handler3 = mediaPlayerService.handler;
            if (handler3 != null) {
                handler3.removeCallbacksAndMessages(null);
                mediaPlayerService.handler.post(mediaPlayerService.progressRunnable);
            }
        } else if (action.equals(nextAction)) {
            // Loop mode from the Pref store defaults to 0. Modes 0, 1, 3 and 4 fall through to
            // playNext, mode 2 replays the current item, and any other value, for example 5,
            // returns without acting.
            int i = mediaPlayerService.getSharedPreferences("Pref", 0).getInt("key_loop_item", 0);
            if (i != 0 && i != 1) {
                if (i == 2) {
                    IMediaPlayer iMediaPlayer4 = MediaPlayerService.mediaPlayer;
                    mediaPlayerService.getPlayerManager().replay();
                    return;
                }
                if (i != 3 && i != 4) {
                    return;
                }
            }
            IMediaPlayer iMediaPlayer5 = MediaPlayerService.mediaPlayer;
            mediaPlayerService.getPlayerManager().playNext("", true);
        } else if (action.equals(previousAction)) {
            int i2 = mediaPlayerService.getSharedPreferences("Pref", 0).getInt("key_loop_item", 0);
            if (i2 != 0 && i2 != 1) {
                if (i2 == 2) {
                    IMediaPlayer iMediaPlayer6 = MediaPlayerService.mediaPlayer;
                    mediaPlayerService.getPlayerManager().replay();
                    return;
                }
                if (i2 != 3 && i2 != 4) {
                    return;
                }
            }
            IMediaPlayer iMediaPlayer7 = MediaPlayerService.mediaPlayer;
            // Previous uses the same mode table as next, so in mode 2 it replays the current item
            // rather than going back.
            mediaPlayerService.getPlayerManager().playPrevious("");
        }
    }
}
