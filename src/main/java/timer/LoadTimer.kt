package timer

import android.view.View
import com.obsavel.ijkplayer_ui.VideoFragment
import floatwindow.SubtitleListener

/**
 * Holds the object a subtitle or purchase step works on ([target]; a dialog for the subtitle
 * dialogs, read as [dialog]) together with the [kind] of step it serves. Kind 2 is the video page's
 * SubtitleListener ([target] the VideoFragment): the line goes to the page's subtitle view.
 */
class LoadTimer(@JvmField val target: Any?, @JvmField val kind: Int) : SubtitleListener {

    /** The held object, when it is a dialog. */
    val dialog: Any?
        get() = target

    override fun showSubtitle(subtitle: String) {
        // Only kind 2 holds a VideoFragment; with any other target this cast throws
        // ClassCastException.
        val view = (target as VideoFragment).subtitleTv
        // post runs the change on the view's UI thread, whichever thread the subtitle arrives on.
        view.post {
            view.text = subtitle
            view.visibility = View.VISIBLE
        }
    }

    override fun postHideView() {
        val view = (target as VideoFragment).subtitleTv
        view.post { view.visibility = View.GONE }
    }
}
