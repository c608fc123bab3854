/*
 * A prepared-player callback: when the player is ready it sets the playback speed to c, then, if
 * the floating window's hide handler exists, posts a DispatchRunnable with code 11 after 500 ms.
 */
package com.applovin.exoplayer2.a

import android.content.Context
import androidx.constraintlayout.helper.widget.DispatchRunnable
import app.floating.FloatingWindow
import tv.danmaku.ijk.media.player.IMediaPlayer

// Applies the playback speed once the floating player is prepared.
class o_2 private constructor(
    @JvmField val d: Any,
    @JvmField val c: Float
) : IMediaPlayer.OnPreparedListener {

    /**
     * Public entry point with the arguments swapped; d must be a Context, because onPrepared casts
     * it back.
     */
    constructor(c: Float, d: Context) : this(d as Any, c)

    override fun onPrepared(iMediaPlayer: IMediaPlayer) {
        val context = d as Context
        iMediaPlayer.setSpeed(c)
        FloatingWindow.hideHandler?.postDelayed(
            DispatchRunnable(context, 11),
            500
        )
    }
}
