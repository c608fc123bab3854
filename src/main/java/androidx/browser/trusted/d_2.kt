package androidx.browser.trusted

import android.media.AudioManager
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref
import remove.picture.video.watermark.watermarkremove.R

/**
 * The floating player's posted actions, picked by kind. 11 and 25: applies the mute state the
 * window read at show (a BooleanRef) to the music stream. 26: shows a subtitle line on the floating
 * view.
 */
class d_2(private val kind: Int, private val first: Any, private val second: Any) : Runnable {
    override fun run() {
        when (kind) {
            26 -> {
                // A view without the subtitle text view is left unchanged.
                val subtitle = (first as View).findViewById<TextView>(R.id.tvFloatSubtitle) ?: return
                subtitle.text = second as String
                subtitle.visibility = View.VISIBLE
            }
            else -> {
                // Every kind other than 26 lands here, so first must be an AudioManager and second
                // a BooleanRef, or the casts throw. The element is read when the action runs, not
                // when it is posted.
                @Suppress("DEPRECATION")
                (first as AudioManager).setStreamMute(AudioManager.STREAM_MUSIC, (second as Ref.BooleanRef).element)
            }
        }
    }
}
