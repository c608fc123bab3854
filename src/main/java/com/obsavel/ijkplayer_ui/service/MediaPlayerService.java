/*
 * Runs a start-only Android service that keeps media playback in the foreground with a
 * notification and hands pause, play, next, previous and stop broadcasts to a control receiver.
 * onCreate registers that receiver and creates a main-thread Handler. Each onStartCommand takes
 * the video path from the intent extras or from the PlaybackManager's current file, then posts the
 * foreground notification and the progress task. The player is a static field shared by the whole
 * process and swapped through setMediaPlayer; getTimeText reads it to build the elapsed/total
 * label. onDestroy unregisters the receiver, leaves the foreground, removes the pending task and
 * cancels the notification.
 */
package com.obsavel.ijkplayer_ui.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.listeners.PlaybackManager;
import app.listeners.DeferredTask;

import com.obsavel.ijkplayer_ui.bean.VideoFileData;

import playback.PlaybackControlReceiver;
import playback.PlaybackNotifications;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayerService extends Service {
    public static final AtomicBoolean playerActive = new AtomicBoolean(false);
    /**
     * The process-wide player, shared by every service instance; replacing it through
     * setMediaPlayer releases the old one.
     */
    public static IMediaPlayer mediaPlayer;
    public final String TAG = "MediaPlayerService";
    public String videoPath;
    public PlaybackControlReceiver receiver;
    /**
     * The last label computed; it is returned unchanged while nothing is playing, so it keeps
     * either the last value or this zero default.
     */
    public String timeText = "00:00/00:00";
    /**
     * formatBuilder and formatter are created lazily in getTimeText, and formatTime relies on
     * getTimeText having run first to create them.
     */
    public StringBuilder formatBuilder;
    public Formatter formatter;
    public Handler handler;
    /**
     * Posted to the Handler on every start command that has an intent, and removed from it in
     * onDestroy.
     */
    public final DeferredTask progressRunnable = new DeferredTask(this, 9);

    // Releases the previously held player when a different one is set
    public static void setMediaPlayer(IMediaPlayer player) {
        IMediaPlayer current = mediaPlayer;
        // Passing the instance already held skips the release, so the stored player is never
        // released.
        if (current != null && current != player) {
            if (current.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = player;
    }

    public final PlaybackManager getPlayerManager() {
        return PlaybackManager.getInstance(getApplicationContext());
    }

    /**
     * Only refreshes the label while the player is playing. Example: a position of 65000 ms and a
     * duration of 3725000 ms give "01:05/1:02:05".
     */
    public final String getTimeText() {
        if (this.formatBuilder == null) {
            this.formatBuilder = new StringBuilder();
        }
        if (this.formatter == null) {
            this.formatter = new Formatter(this.formatBuilder, Locale.getDefault());
        }
        IMediaPlayer player = mediaPlayer;
        if (player != null && player.isPlaying()) {
            int duration = (int) mediaPlayer.getDuration();
            return timeText = formatTime((int) mediaPlayer.getCurrentPosition()) + "/" + formatTime(duration);
        }
        return timeText;
    }

    /**
     * Turns milliseconds into hours, minutes and seconds by integer division, dropping leftover
     * milliseconds, and shows hours only when they are nonzero. Example: 3599999 ms becomes 3599
     * s, which is 59 min 59 s, so "59:59".
     */
    public final String formatTime(int i) {
        int i2 = i / 1000;
        int i3 = i2 % 60;
        int i4 = i2 / 60;
        int i5 = i4 % 60;
        int i6 = i4 / 60;
        StringBuilder sb = this.formatBuilder;
        // The Formatter appends into this shared builder, so without clearing it each call would
        // return the earlier text followed by the new text.
        sb.setLength(0);
        if (i6 > 0) {
            String string = this.formatter.format("%d:%02d:%02d", Integer.valueOf(i6), Integer.valueOf(i5), Integer.valueOf(i3)).toString();
            return string;
        }
        String string2 = this.formatter.format("%02d:%02d", Integer.valueOf(i5), Integer.valueOf(i3)).toString();
        return string2;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Each action is prefixed with the package name, and TimerJobService broadcasts the same
        // PAUSE action.
        String str = getPackageName() + ".PAUSE";
        String str2 = getPackageName() + ".PLAY";
        String str3 = getPackageName() + ".NEXT";
        String str4 = getPackageName() + ".PREVIOUS";
        String str5 = getPackageName() + ".STOP_SERVICE";
        IntentFilter intentFilter = new IntentFilter(str);
        intentFilter.addAction(str2);
        intentFilter.addAction(str3);
        intentFilter.addAction(str4);
        intentFilter.addAction(str5);
        // The receiver takes the stop action first and then pause, play, next and previous, an
        // order that differs from the filter's.
        this.receiver = new PlaybackControlReceiver(this, str5, str, str2, str3, str4);
        ContextCompat.registerReceiver(this, this.receiver, intentFilter, 4);
        // onStartCommand posts to this Handler and onDestroy sets it to null, so start commands
        // rely on onCreate having run.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onDestroy() {
        unregisterReceiver(this.receiver);
        stopForeground(true);
        this.handler.removeCallbacks(this.progressRunnable);
        this.handler = null;
        // Uses the same id passed to startForeground, so this clears the playback notification.
        NotificationManagerCompat.from(getApplicationContext()).cancel(2018);
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int i, int i2) {
        // With a null intent nothing is set up, and the call only goes to the superclass.
        if (intent != null) {
            getTimeText();
            // Extras without the positionInAlbum key give the path directly. These keys are
            // literal, with no package prefix.
            if (intent.getExtras() != null && !intent.hasExtra(getPackageName() + ".positionInAlbum")) {
                Bundle extras = intent.getExtras();
                extras.getString(".name");
                this.videoPath = extras.getString(".videoPath");
                extras.getBoolean(".third");
            } else {
                // -1 marks a missing index and leaves PlaybackManager.currentIndex unchanged.
                int intExtra = intent.getIntExtra(getPackageName() + ".positionInAlbum", -1);
                if (intExtra != -1) {
                    getPlayerManager();
                    PlaybackManager.currentIndex = intExtra;
                }
                VideoFileData currentFile = getPlayerManager().currentFile;
                if (currentFile != null) {
                    String name = currentFile.name;
                    this.videoPath = currentFile.path;
                } else {
                    // With no current file, the notification is still built, using an empty path.
                    this.videoPath = "";
                }
            }
            try {
                if (Build.VERSION.SDK_INT >= 29) {
                    // API 29+ names the foreground type; this one plays media in the background.
                    startForeground(2018, PlaybackNotifications.buildNotification(this, this.videoPath),
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                } else {
                    startForeground(2018, PlaybackNotifications.buildNotification(this, this.videoPath));
                }
            } catch (Exception e) {
                e.getMessage();
            }
            this.handler.post(this.progressRunnable);
        }
        return super.onStartCommand(intent, i, i2);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

}
