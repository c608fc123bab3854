/*
 * Receives audio focus changes for a VideoFragment but ignores the change code; its only action
 * dereferences the fragment, so a null fragment makes each callback throw NullPointerException.
 */
package app.listeners;

import android.media.AudioManager;

import com.obsavel.ijkplayer_ui.VideoFragment;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final VideoFragment fragment;

    public AudioFocusListener(VideoFragment videoFragment) {
        this.fragment = videoFragment;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int i) {
        this.fragment.getClass();
    }
}
