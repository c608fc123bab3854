package androidx.databinding

import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi

/** The players' audio check: whether the music stream is muted (API 23 and later). */
object MusicMuteCheck {
    /**
     * isStreamMute exists only from API 23, so callers must check the version first.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.M)
    fun isMusicMuted(audioManager: AudioManager): Boolean = audioManager.isStreamMute(AudioManager.STREAM_MUSIC)
}
