package androidx.privacysandbox.ads.adservices.java.internal

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.MediaController
import app.floating.FloatingWindow
import app.floating.SubtitleDialogs
import app.floating.SubtitleManager
import com.github.dnbn.submerge.api.subtitle.common.TimedLine
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import remove.picture.video.watermark.watermarkremove.R
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Floating player and subtitle lambdas, picked by kind. 14: the floating window's video played to
 * its end (first: the floating view, second: a context). 15: maps a subtitle tick to the text due
 * at the player's position (first: SubtitleManager, second: the player). 17: a subtitle download
 * failed (first: SubtitleManager, second: the download's callback holder).
 */
class a_2(private val kind: Int, @JvmField val first: Any, @JvmField val second: Any) :
    IMediaPlayer.OnCompletionListener, Function<Long, String>, Consumer<Throwable> {

    override fun onCompletion(mp: IMediaPlayer) {
        val view = first as View
        // The play button shows the paused state and the controller stays up, so the video can be
        // started again; the subtitle ticks stop with it.
        view.findViewById<ImageButton>(R.id.imbFloatingPlay)?.apply {
            tag = 1
            setImageLevel(1)
        }
        view.findViewById<View>(R.id.rlFloatingController)?.visibility = View.VISIBLE
        FloatingWindow.refreshPlayback(second as Context, false)
    }

    /** An empty string when no line covers the position. */
    override fun apply(tick: Long): String {
        // With no parsed lines yet, nothing is due.
        val lines = (first as SubtitleManager).timedLines as List<*>? ?: return ""
        val position = (second as MediaController.MediaPlayerControl).currentPosition.toLong()
        for (line in lines) {
            val time = (line as TimedLine).time
            // toNanoOfDay / 1_000_000 turns each time into milliseconds of the day to match the
            // position: 00:01:05 is 65000. The start counts and the end does not, so back-to-back
            // lines never both match.
            if (position >= time.start.toNanoOfDay() / 1_000_000 && position < time.end.toNanoOfDay() / 1_000_000) {
                // The first covering line wins, and its text lines become one string, one per row.
                return line.textLines.joinToString("\n")
            }
        }
        return ""
    }

    /** The loading dialog is dismissed and the server session closed, as after a failed search. */
    override fun accept(error: Throwable) {
        // second must be this callback holder: its e holds an ObjectRef to the dialog and its d
        // holds the context.
        val callback = second as com.google.common.reflect.x
        // The ref's element may be null when no dialog was stored.
        val loadingDialog = (callback.e as kotlin.jvm.internal.Ref.ObjectRef<*>).element as Dialog?
        SubtitleDialogs.dismissSafely(callback.d as Context?, loadingDialog)
        (first as SubtitleManager).logout()
    }
}
