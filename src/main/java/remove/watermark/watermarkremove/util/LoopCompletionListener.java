/*
 * Completion listener that restarts the player when looping is set and then passes the event on to
 * an optional wrapped listener.
 */
package remove.watermark.watermarkremove.util;

import android.media.MediaPlayer;

public final class LoopCompletionListener implements MediaPlayer.OnCompletionListener {
    public final boolean looping;
    public final MediaPlayer.OnCompletionListener listener;

    public LoopCompletionListener(boolean looping, MediaPlayer.OnCompletionListener listener) {
        this.looping = looping;
        this.listener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (this.looping) {
            // The restart runs before the wrapped listener, so that listener sees a player that is
            // already playing again.
            mp.start();
        }
        if (listener != null){
            listener.onCompletion(mp);
        }
    }
}
