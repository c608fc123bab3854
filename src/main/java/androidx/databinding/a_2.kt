package androidx.databinding

import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi

/** The players' audio check: w tells whether the music stream is muted (API 23 and later). */
object a_2 {
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.M)
    fun w(audioManager: AudioManager): Boolean = audioManager.isStreamMute(AudioManager.STREAM_MUSIC)
}
