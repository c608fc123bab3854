/*
 * Plays one URI through an ijk media player whose picture goes to a TextureView child sized by
 * applyAspectRatio. openVideo makes a new player and prepares it asynchronously, and the player's
 * listeners move currentState on. start, pause and seekTo record what the caller wants in
 * targetState and seekWhenPrepared, so calls made while the video is preparing take effect in
 * onPlayerPrepared. The player and the TextureView's surface appear in either order, and whichever
 * comes second hooks them together. Touches go through a GestureDetector: confirmed taps show or
 * hide the controller, scrolls become stepped swipe callbacks.
 */
package com.obsavel.ijkplayer_ui.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.IOException;

import player.VideoController;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The app's video view: plays one source on an ijk player shown through a TextureView, like a
 * plain VideoView, with a choice of aspect ratios, an optional control overlay (tap toggles it)
 * and swipe gestures reported to an {@link OnGestureMoveListener}.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    /** Swipes on the video: horizontal ones seek, vertical ones on the left or right half adjust. */
    public interface OnGestureMoveListener {
        void onActionDown();

        /** The finger left the screen: a gesture, if any, is over. */
        void onActionDone();

        /** One step of a horizontal swipe; duration is the signed distance swiped so far, in px. */
        void onSwipeLeftOrRight(boolean backward, float duration);

        void onLeftSwipeUpOrDown(boolean up);

        void onRightSwipeUpOrDown(boolean up);
    }

    /**
     * Any value other than RENDER_NONE gives a TextureView in setRender.
     */
    public static final int RENDER_NONE = 0;
    public static final int RENDER_TEXTURE_VIEW = 2;

    // Aspect ratios in the order toggleAspectRatio walks them (R.string.VideoView_ar_* follow it).
    public static final int AR_ASPECT_FIT_PARENT = 0;
    public static final int AR_ASPECT_FILL_PARENT = 1;
    public static final int AR_ASPECT_WRAP_CONTENT = 2;
    public static final int AR_MATCH_PARENT = 3;
    public static final int AR_16_9_FIT_PARENT = 4;
    public static final int AR_4_3_FIT_PARENT = 5;
    private static final int AR_COUNT = 6;

    /**
     * currentState is where the player is; targetState is where callers asked it to go, checked in
     * onPlayerPrepared. Playback calls need PREPARED or later, see isInPlaybackState.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * How long, in ms, a tap shows the controller.
     */
    private static final int CONTROLLER_TIMEOUT = 3000;

    private Uri uri;
    private IMediaPlayer mediaPlayer;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    /**
     * A seek asked for before the video was ready, in ms; 0 means none.
     */
    private int seekWhenPrepared;
    private int bufferPercentage;
    private int videoWidth;
    private int videoHeight;
    private int aspectRatio = AR_ASPECT_FIT_PARENT;

    private TextureView renderView;
    private Surface surface;
    private VideoController controller;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private OnGestureMoveListener gestureMoveListener;

    private final GestureDetector gestureDetector;
    /**
     * swipeStep is 16 dp in px, one swipe step; swipeRemainder holds scroll not yet turned into
     * steps and is reset on each down.
     */
    private final float swipeStep;
    private float swipeRemainder;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureHandler());
        swipeStep = 16 * context.getResources().getDisplayMetrics().density;
        // The TextureView is made here, so the view can get a surface before any video is set.
        setRender(RENDER_TEXTURE_VIEW);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // A new source starts from the beginning, dropping any pending seek.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Puts a new render view in place of the old one. Pictures always go through a TextureView
     * here; RENDER_NONE leaves the view without picture.
     */
    public void setRender(int render) {
        if (renderView != null) {
            removeView(renderView);
            renderView = null;
        }
        if (render == RENDER_NONE) {
            return;
        }
        renderView = new TextureView(getContext());
        renderView.setSurfaceTextureListener(new SurfaceListener());
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        applyAspectRatio();
    }

    /** Steps to the next aspect ratio (see AR_*) and returns it. */
    public int toggleAspectRatio() {
        // Cycles 0 to 5 and wraps: after AR_4_3_FIT_PARENT (5) comes AR_ASPECT_FIT_PARENT (0).
        aspectRatio = (aspectRatio + 1) % AR_COUNT;
        applyAspectRatio();
        return aspectRatio;
    }

    public void setMediaController(VideoController controller) {
        if (this.controller != null) {
            this.controller.hide();
        }
        this.controller = controller;
        attachMediaController();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnGestureMoveListener(OnGestureMoveListener listener) {
        gestureMoveListener = listener;
    }

    /**
     * Unlike release, stops the player first and always clears targetState, so a later source does
     * not start playing by itself.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
        setKeepScreenOn(false);
    }

    /** Releases the player; with clearTargetState a start asked for before is forgotten too. */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
        setKeepScreenOn(false);
    }

    /**
     * This view plays only while it is shown: it never hands its player to a background service,
     * so there is no background playback to stop.
     */
    public void stopBackgroundPlay() {
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // release(false) keeps targetState, so a start asked for before a new source is opened
        // still happens once it is prepared.
        release(false);
        try {
            IMediaPlayer player = new IjkMediaPlayer();
            mediaPlayer = player;
            player.setOnPreparedListener(this::onPlayerPrepared);
            player.setOnCompletionListener(this::onPlayerCompleted);
            player.setOnErrorListener(this::onPlayerError);
            player.setOnVideoSizeChangedListener((mp, width, height) -> {
                videoWidth = width;
                videoHeight = height;
                applyAspectRatio();
            });
            player.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
            bufferPercentage = 0;
            player.setDataSource(getContext(), uri);
            // The surface may not exist yet; onSurfaceTextureAvailable hands it over when it
            // appears.
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
            // While preparing, playback calls only record their wish until onPlayerPrepared.
            currentState = STATE_PREPARING;
            attachMediaController();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            // Both states go to error, so isInPlaybackState is false and a start asked for earlier
            // is dropped.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
        }
    }

    private void onPlayerPrepared(IMediaPlayer mp) {
        // State is set first because seekTo and start below act only once isInPlaybackState holds.
        currentState = STATE_PREPARED;
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        applyAspectRatio();
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mp);
        }
        if (controller != null) {
            controller.setEnabled(true);
        }
        if (seekWhenPrepared != 0) {
            seekTo(seekWhenPrepared);
        }
        if (targetState == STATE_PLAYING) {
            start();
        }
    }

    private void onPlayerCompleted(IMediaPlayer mp) {
        currentState = STATE_PLAYBACK_COMPLETED;
        // targetState follows too, so nothing restarts the video by itself after it ends.
        targetState = STATE_PLAYBACK_COMPLETED;
        setKeepScreenOn(false);
        if (controller != null) {
            controller.hide();
        }
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(mp);
        }
    }

    private boolean onPlayerError(IMediaPlayer mp, int what, int extra) {
        currentState = STATE_ERROR;
        targetState = STATE_ERROR;
        setKeepScreenOn(false);
        if (controller != null) {
            controller.hide();
        }
        // true tells the player the error was handled here.
        return true;
    }

    private void attachMediaController() {
        if (mediaPlayer != null && controller != null) {
            controller.setMediaPlayer(this);
            // The controller is anchored on the parent when there is one, else on this view, and
            // enabled only once the video is ready; onPlayerPrepared enables it later.
            View anchor = getParent() instanceof View ? (View) getParent() : this;
            controller.setAnchorView(anchor);
            controller.setEnabled(isInPlaybackState());
        }
    }

    private boolean isInPlaybackState() {
        // True in PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, with a player present.
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            // The screen is kept on only while playing; pause, stop, release, end and error all
            // turn it off.
            setKeepScreenOn(true);
        }
        // Recorded even when not ready, which is what makes onPlayerPrepared start playback.
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Pausing a video that is not playing leaves the player alone but still records the wish.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
            setKeepScreenOn(false);
        }
        targetState = STATE_PAUSED;
    }

    /** The length in ms, or -1 while no video is ready. */
    @Override
    public int getDuration() {
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        // 0, not -1 as getDuration gives, while no video is ready.
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    /** Seeks now when the video is ready, else once it is. */
    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // The percent from the last buffering update; openVideo resets it to 0.
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Not during this layout pass: the new size of the render view goes into the next one.
        post(this::applyAspectRatio);
    }

    /** Sizes the render view inside this view for the video's size and the aspect ratio. */
    private void applyAspectRatio() {
        if (renderView == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int renderWidth = LayoutParams.MATCH_PARENT;
        int renderHeight = LayoutParams.MATCH_PARENT;
        // Without a view size or a video size, or with AR_MATCH_PARENT, the render view stays
        // MATCH_PARENT and the picture stretches over the whole view.
        if (width > 0 && height > 0 && videoWidth > 0 && videoHeight > 0 && aspectRatio != AR_MATCH_PARENT) {
            float ratio;
            if (aspectRatio == AR_16_9_FIT_PARENT) {
                ratio = 16f / 9f;
            } else if (aspectRatio == AR_4_3_FIT_PARENT) {
                ratio = 4f / 3f;
            } else {
                // Fit, fill and wrap use the video's own ratio; the 16:9 and 4:3 modes force
                // theirs.
                ratio = (float) videoWidth / videoHeight;
            }
            // wider means the picture is wider than the view for its height, so width limits
            // fitting and height limits filling.
            boolean wider = ratio > (float) width / height;
            // In a 1000 x 1000 view a 2000 x 1000 video (ratio 2) fills as 2000 x 1000 with half
            // cut off, and fits as 1000 x 500.
            if (aspectRatio == AR_ASPECT_FILL_PARENT) {
                // Covers the view; what sticks out is cut off.
                renderWidth = wider ? Math.round(height * ratio) : width;
                renderHeight = wider ? height : Math.round(width / ratio);
            } else if (aspectRatio == AR_ASPECT_WRAP_CONTENT && videoWidth <= width && videoHeight <= height) {
                renderWidth = videoWidth;
                renderHeight = videoHeight;
            } else {
                // Fit keeps the whole picture inside the view with bars on the other axis: 4:3 in
                // a 1600 x 900 view is 1200 x 900.
                renderWidth = wider ? width : Math.round(height * ratio);
                renderHeight = wider ? Math.round(width / ratio) : height;
            }
        }
        LayoutParams lp = (LayoutParams) renderView.getLayoutParams();
        // Layout params are set only when they change, to avoid needless layout passes.
        if (lp.width != renderWidth || lp.height != renderHeight) {
            lp.width = renderWidth;
            lp.height = renderHeight;
            lp.gravity = Gravity.CENTER;
            renderView.setLayoutParams(lp);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            swipeRemainder = 0;
            if (gestureMoveListener != null) {
                // The swipes are this view's gestures: the pager it sits in must not take them over.
                getParent().requestDisallowInterceptTouchEvent(true);
                gestureMoveListener.onActionDown();
            }
        }
        // Every event goes to the detector, down and up included, so it sees whole gestures.
        gestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && gestureMoveListener != null) {
            gestureMoveListener.onActionDone();
        }
        // Always true, so this view keeps receiving the gesture after its down.
        return true;
    }

    private final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // This comes only after the double-tap timeout passes without a second tap; taps do
            // nothing while the video is not ready.
            if (controller != null && isInPlaybackState()) {
                if (controller.isShowing()) {
                    controller.hide();
                } else {
                    controller.show(CONTROLLER_TIMEOUT);
                }
            }
            return true;
        }

        /** Reports one step for every swipeStep px moved along the swipe's main axis. */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (gestureMoveListener == null || e1 == null) {
                return false;
            }
            // The axis is chosen per scroll event, by the larger of the two moves.
            boolean horizontal = Math.abs(distanceX) > Math.abs(distanceY);
            swipeRemainder += horizontal ? distanceX : distanceY;
            // With swipeStep 32 px and a remainder of 0, a single scroll of 70 px gives two steps
            // and leaves 6.
            while (Math.abs(swipeRemainder) >= swipeStep) {
                // Scroll distances run against the finger: positive means left or up.
                boolean leftOrUp = swipeRemainder > 0;
                swipeRemainder -= leftOrUp ? swipeStep : -swipeStep;
                if (horizontal) {
                    // The last argument is the x distance from where the swipe began, negative for
                    // a swipe to the left.
                    gestureMoveListener.onSwipeLeftOrRight(leftOrUp, e2.getX() - e1.getX());
                } else if (e1.getX() < getWidth() / 2f) {
                    gestureMoveListener.onLeftSwipeUpOrDown(leftOrUp);
                } else {
                    gestureMoveListener.onRightSwipeUpOrDown(leftOrUp);
                }
            }
            return true;
        }
    }

    private final class SurfaceListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            // The player may not exist yet; openVideo sets this surface when it makes one.
            surface = new Surface(texture);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // The player is detached before the surface it draws on is released.
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(null);
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            // true lets the TextureView release its SurfaceTexture now.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    }
}
