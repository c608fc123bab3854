package com.obsavel.ijkplayer_ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.a_2;

import app.listeners.DeferredTask;
import listeners.FadeListener;
import app.listeners.PlaybackManager;
import app.listeners.ProgressSeekListener;

import com.obsavel.ijkplayer_ui.event.OnSubtitleRefreshEvent;
import com.obsavel.ijkplayer_ui.event.PayerEvent;

import player.VideoController;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.Locale;

import eventbus.AppEventBus;

import remove.picture.video.watermark.watermarkremove.R;

/**
 * Overlay of playback controls. It fades the controls in and out and keeps a lock mode that leaves
 * only the lock button. Button clicks are forwarded to listeners set from outside.
 */
public class VideoFragmentController extends FrameLayout implements VideoController, View.OnClickListener {
    public final String tag = "VideoFragmentController";
    public MediaController.MediaPlayerControl mediaPlayer;
    public View toolbarView;
    public final TextView playedTimeView;
    public final TextView totalTimeView;
    public final ImageView lockView;
    public final ImageView previousView;
    public final ImageView nextView;
    public final ImageView playView;
    public final ImageView fullScreenView;
    public final StringBuilder formatBuilder;
    public final Formatter formatter;
    public final SeekBar seekBar;
    public final TextView speedView;
    public final ArrayList controlViews;
    public OnClickListener fullScreenListener;
    public OnClickListener lockButtonListener;
    public OnClickListener previousListener;
    public OnClickListener nextListener;
    public boolean locked;
    public OnClickListener speedListener;
    public final a_2 hideRunnable;
    public final DeferredTask progressRunnable;
    public boolean showing;
    public boolean playing;
    public final Object lockObject;
    public boolean seeking;


    public VideoFragmentController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Starts as playing, so the first show() puts the play button at image level 1.
        playing = true;
        lockObject = new Object();
        hideRunnable = new a_2(this, 2);
        progressRunnable = new DeferredTask(this, 0);
        controlViews = new ArrayList();
        // The screen stays on while playing; pausing in onClick turns this off.
        setKeepScreenOn(true);
        ViewGroup controllerLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.video_controller, this, true);
        seekBar = controllerLayout.findViewById(R.id.seekBar);
        playedTimeView = controllerLayout.findViewById(R.id.playedTimeTv);
        totalTimeView = controllerLayout.findViewById(R.id.totalTimeTv);
        lockView = controllerLayout.findViewById(R.id.lockOperationIv);
        previousView = controllerLayout.findViewById(R.id.previousIv);
        playView = controllerLayout.findViewById(R.id.playIv);
        nextView = controllerLayout.findViewById(R.id.nextIv);
        fullScreenView = controllerLayout.findViewById(R.id.fullScreenIv);
        speedView = controllerLayout.findViewById(R.id.speedTv);
        lockView.setOnClickListener(this);
        previousView.setOnClickListener(this);
        playView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        fullScreenView.setOnClickListener(this);
        speedView.setOnClickListener(this);
        // Every child of the layout's first child becomes a control. previousView and nextView
        // must already be assigned here, since addControl may hide them.
        ViewGroup list = (ViewGroup) controllerLayout.getChildAt(0);
        int i = 0;
        for (int j = list.getChildCount(); i < j; ++i) {
            View v = list.getChildAt(i);
            addControl(v);
        }

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        // Progress is in thousandths of the duration; updateProgress and the buffer percentage are
        // both scaled to 0..1000.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, 0));
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        mediaPlayer = player;
    }

    @Override
    public void setAnchorView(View view) {

    }

    public void setEnablePreviousNextBtn(boolean b) {

    }

    public static void fadeOut(View v) {
        v.animate().alpha(0.0F).setListener(new FadeListener(v, 1)).setDuration(200L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    public static void fadeIn(View v) {
        // Alpha is reset to 0 first, so the fade always runs from fully transparent even if a
        // fade-out was still running.
        v.setAlpha(0.0F);
        v.animate().alpha(1.0F).setListener(new FadeListener(v, 0)).setDuration(200L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    /**
     * Outside the layout editor every control starts GONE. Previous/next are kept out of
     * controlViews unless the playlist has more than one item, so show() never fades them in.
     */
    public final void addControl(View view) {
        if (view == null) {
            return;
        }
        if (!isInEditMode()) {
            view.setVisibility(View.GONE);
        }
        if (view.getId() == R.id.previousIv || view.getId() == R.id.nextIv) {
            if (PlaybackManager.playList == null || PlaybackManager.playList.size() <= 1) {
                previousView.setVisibility(View.GONE);
                nextView.setVisibility(View.GONE);
            } else {
                controlViews.add(view);
            }
        } else {
            controlViews.add(view);
        }
    }

    public void setSupportActionBar(@NonNull View toolbar) {
        toolbarView = toolbar;
        if (showing) {
            toolbarView.setVisibility(View.VISIBLE);
        } else {
            toolbarView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the position in ms. Returns 0 with no player or while the user is seeking, so a drag
     * is not overwritten.
     */
    public final int updateProgress() {
        if (mediaPlayer == null || seeking) {
            return 0;
        }

        int position;
        int duration;
        // Position and duration are read under the same lock that getmLockObject exposes, so other
        // code can coordinate player access with it.
        synchronized (lockObject) {
            position = mediaPlayer.getCurrentPosition();
            duration = mediaPlayer.getDuration();
        }
        if (seekBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            // A buffer percentage of 0..100 maps to 0..1000; 42% gives 420.
            seekBar.setSecondaryProgress(percent * 10);
        }

        if (totalTimeView != null)
            totalTimeView.setText(formatTime(duration));
        if (playedTimeView != null)
            playedTimeView.setText(formatTime(position));
        return position;
    }

    /**
     * For example, 3,725,000 ms gives "1:02:05" and 65,000 ms gives "01:05". The hour field
     * appears only from one hour up.
     */
    public final String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;


        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The formatter appends to formatBuilder, so the buffer must be emptied before each format
        // or earlier results would stay in front.
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    public Object getmLockObject() {
        return lockObject;
    }

    @Override
    public final synchronized void hide() {
        if (!showing) {
            return;
        }

        showing = false;
        // Progress updates stop while hidden; show() posts them again.
        removeCallbacks(progressRunnable);
        if (toolbarView != null) {
            toolbarView.setVisibility(View.GONE);
        }
        if (!locked) {
            for (Iterator iterator = controlViews.iterator(); iterator.hasNext(); ) {
                View v = (View) iterator.next();
                fadeOut(v);
            }
        } else {
            fadeOut(lockView);
        }
        if (this.mediaPlayer != null) {
            int currentTimeMs = this.mediaPlayer.getCurrentPosition();
            int durationMs = this.mediaPlayer.getDuration();
        }
    }

    @Override
    public final boolean isLockButton() {
        return locked;
    }

    @Override
    public final boolean isShowing() {
        return showing;
    }


    @Override
    public final void show(int timeout) {
        if (!showing) {
            showing = true;
            updateProgress();
            // Clears the immersive, fullscreen and hide-navigation flags so the system bars come
            // back with the controls. The layout-stable and layout-fullscreen flags keep the
            // content from resizing when the bars appear.
            setSystemUiVisibility(getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (!locked) {
                if (toolbarView != null) {
                    toolbarView.setVisibility(View.VISIBLE);
                }
                for (Iterator iterator = controlViews.iterator(); iterator.hasNext(); ) {
                    View v = (View) iterator.next();
                    fadeIn(v);
                }
            } else {
                fadeIn(lockView);
            }
        }
        playView.setImageLevel(playing ? 1 : 0);
        post(progressRunnable);
        if (timeout != 0) {
            removeCallbacks(hideRunnable);
            postDelayed(hideRunnable, timeout);
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.playIv) {
            // mediaPlayer must be set through setMediaPlayer before the play button can be tapped.
            if (mediaPlayer.isPlaying()) {
                Bundle params = new Bundle();
                params.putString("category", "播放器点击暂停");
                params.putString("action", "播放器点击暂停");
                AppEventBus.getDefault().post(new PayerEvent(10009, params));
                AppEventBus.getDefault().post(new OnSubtitleRefreshEvent(false));
                this.mediaPlayer.pause();
                playing = false;
                setKeepScreenOn(false);
                // Pausing resets the "though_play" flag in the "Pref" preferences when it is set.
                if (getContext().getSharedPreferences("Pref", Context.MODE_PRIVATE).getBoolean("though_play", false)) {
                    getContext().getSharedPreferences("Pref", Context.MODE_PRIVATE).edit().putBoolean("though_play", false).apply();
                }
            } else {
                Bundle params = new Bundle();
                params.putString("category", "播放器点击播放");
                params.putString("action", "播放器点击播放");
                AppEventBus.getDefault().post(new PayerEvent(10009, params));
                AppEventBus.getDefault().post(new OnSubtitleRefreshEvent(true));
                setKeepScreenOn(true);
                this.mediaPlayer.start();
                playing = true;
            }
            // Integer.MAX_VALUE ms is about 24.8 days, so the controls stay up after a play/pause
            // tap.
            this.show(2147483647);
        } else if (id == R.id.fullScreenIv) {
            if (fullScreenListener != null) {
                fullScreenListener.onClick(v);
            }
        } else if (id == R.id.previousIv) {
            Bundle params = new Bundle();
            params.putString("category", "播放器点击上一首");
            params.putString("action", "播放器点击上一首");
            AppEventBus.getDefault().post(new PayerEvent(10009, params));
            if (previousListener != null)
                previousListener.onClick(v);
        } else if (id == R.id.nextIv) {
            Bundle params = new Bundle();
            params.putString("category", "播放器点击下一首");
            params.putString("action", "播放器点击下一首");
            AppEventBus.getDefault().post(new PayerEvent(10009, params));
            if (nextListener != null) {
                nextListener.onClick(v);
            }
        } else if (id == R.id.speedTv) {
            PayerEvent playerEvent = new PayerEvent(10004, null);
            AppEventBus.getDefault().post(playerEvent);
            if (speedListener != null)
                speedListener.onClick(v);
        } else if (id == R.id.lockOperationIv) {
            // Toggles lock mode. The icon level and the toast follow the new state.
            locked ^= true;
            lockView.setImageLevel(locked ? 1 : 0);
            Toast.makeText(getContext(), (locked ? R.string.lock_screen_btn : R.string.unlocked_screen_btn), Toast.LENGTH_SHORT).show();
            // The lock button itself stays visible in both states, so the user can always unlock.
            for (Iterator iterator = controlViews.iterator(); iterator.hasNext(); ) {
                View item = (View) iterator.next();
                if (item.getId() == R.id.lockOperationIv) {
                    continue;
                }
                item.setVisibility(locked ? View.GONE : View.VISIBLE);
            }

            fullScreenView.setVisibility(locked ? View.GONE : View.VISIBLE);
            totalTimeView.setVisibility(locked ? View.GONE : View.VISIBLE);
            playedTimeView.setVisibility(locked ? View.GONE : View.VISIBLE);
            seekBar.setVisibility(locked ? View.GONE : View.VISIBLE);
            playView.setVisibility(locked ? View.GONE : View.VISIBLE);
            // Unlocking shows previous/next again only when the playlist has more than one item,
            // the same rule addControl uses.
            if (locked) {
                previousView.setVisibility(GONE);
                nextView.setVisibility(GONE);
            } else {
                if (PlaybackManager.playList != null && PlaybackManager.playList.size() > 1) {
                    previousView.setVisibility(VISIBLE);
                    nextView.setVisibility(VISIBLE);
                } else {
                    previousView.setVisibility(GONE);
                    nextView.setVisibility(GONE);
                }
            }
            speedView.setVisibility(locked ? GONE : VISIBLE);
            if (locked) {
                Bundle params = new Bundle();
                params.putString("category", "播放器点击锁定");
                params.putString("action", "播放器点击锁定");
                AppEventBus.getDefault().post(new PayerEvent(10009, params));
                // toolbarView must have been set through setSupportActionBar before the lock
                // button is tapped.
                toolbarView.setVisibility(GONE);
            } else {
                Bundle params = new Bundle();
                params.putString("category", "播放器取消锁定");
                params.putString("action", "播放器取消锁定");
                AppEventBus.getDefault().post(new PayerEvent(10009, params));
                toolbarView.setVisibility(VISIBLE);
            }
            if (lockButtonListener != null) {
                lockButtonListener.onClick(v);
            }
        }
    }

    //region 外部需调用的方法
    public void setmSpeedListener(OnClickListener speedListener) {
        this.speedListener = speedListener;
    }

    public void setmNextListener(OnClickListener nextListener) {
        this.nextListener = nextListener;
    }

    public void setmPreviousListener(OnClickListener previousListener) {
        this.previousListener = previousListener;
    }

    public void setmFullScreenListener(OnClickListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    public void setmOnLockButtonListener(OnClickListener lockButtonListener) {
        this.lockButtonListener = lockButtonListener;
    }
//endregion
}
