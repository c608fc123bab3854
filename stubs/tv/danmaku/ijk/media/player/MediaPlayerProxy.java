// Stand-in for ijkplayer's MediaPlayerProxy (tv.danmaku.ijk.media.player, not served): a player that hands every call on to another.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;

/** Wraps a player; listeners are told of the proxy, not of the player inside. */
public class MediaPlayerProxy implements IMediaPlayer {

    protected final IMediaPlayer backEndMediaPlayer;

    public MediaPlayerProxy(IMediaPlayer backEndMediaPlayer) {
        this.backEndMediaPlayer = backEndMediaPlayer;
    }

    public IMediaPlayer getInternalMediaPlayer() {
        return backEndMediaPlayer;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        backEndMediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setSurface(Surface surface) {
        backEndMediaPlayer.setSurface(surface);
    }

    @Override
    public void prepareAsync() {
        backEndMediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        backEndMediaPlayer.start();
    }

    @Override
    public void pause() {
        backEndMediaPlayer.pause();
    }

    @Override
    public void stop() {
        backEndMediaPlayer.stop();
    }

    @Override
    public void release() {
        backEndMediaPlayer.release();
    }

    @Override
    public void seekTo(long msec) {
        backEndMediaPlayer.seekTo(msec);
    }

    @Override
    public boolean isPlaying() {
        return backEndMediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return backEndMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return backEndMediaPlayer.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return backEndMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return backEndMediaPlayer.getVideoHeight();
    }

    @Override
    public int getAudioSessionId() {
        return backEndMediaPlayer.getAudioSessionId();
    }

    @Override
    public void setSpeed(float speed) {
        backEndMediaPlayer.setSpeed(speed);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        backEndMediaPlayer.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        backEndMediaPlayer.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        backEndMediaPlayer.setOnErrorListener(listener == null ? null
                : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        backEndMediaPlayer.setOnVideoSizeChangedListener(listener == null ? null
                : (mp, width, height) -> listener.onVideoSizeChanged(this, width, height));
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        backEndMediaPlayer.setOnBufferingUpdateListener(listener == null ? null
                : (mp, percent) -> listener.onBufferingUpdate(this, percent));
    }
}
