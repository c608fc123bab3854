// Holds the player whose decoder statistics PlayerDialogHandler (mode 0) polls, and the handler that polls them.
package player.ui

import android.os.Handler
import tv.danmaku.ijk.media.player.IMediaPlayer

class PlayerHolder {
    @JvmField
    var player: IMediaPlayer? = null

    /**
     * Built with this holder, so it reads player at each poll; set player before polling starts.
     */
    @JvmField
    val handler: Handler = PlayerDialogHandler(this)
}
