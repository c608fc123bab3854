package player

import android.view.View
import android.widget.MediaController

/**
 * A playback control overlay that a video view drives: the view hands it the player to control
 * and the view to sit on, enables it once the video is ready and shows or hides it.
 */
interface VideoController {
    fun isShowing(): Boolean

    /** Shows the controls; a timeout of 0 or less keeps them up until [hide]. */
    fun show(timeout: Int)

    fun hide()

    /** True while the controls are locked, so that taps on the video leave them alone. */
    fun isLockButton(): Boolean

    /**
     * Nullable: a view may pass null, and implementations must cope with having no player.
     */
    fun setMediaPlayer(player: MediaController.MediaPlayerControl?)

    fun setAnchorView(view: View?)

    fun setEnabled(enabled: Boolean)
}
