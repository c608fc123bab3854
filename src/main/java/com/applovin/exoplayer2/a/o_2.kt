package com.applovin.exoplayer2.a

import android.content.Context
import app.floating.FloatingWindow
import tv.danmaku.ijk.media.player.IMediaPlayer

// Either applies the playback speed once the player is prepared, or forwards the speed to an analytics listener.
class o_2 private constructor(
    @JvmField val d: Any,
    @JvmField val c: Float
) : IMediaPlayer.OnPreparedListener,
    com.applovin.exoplayer2.l.p_2.a_2<b> {

    /**
     * Only an instance built with this constructor can reach onPrepared, because onPrepared casts
     * d to Context.
     */
    constructor(c: Float, d: Context) : this(d as Any, c)

    /**
     * Only an instance built with this constructor can reach invoke, because invoke casts d to
     * b.a_2.
     */
    constructor(d: b.a_2, c: Float) : this(d as Any, c)

    override fun onPrepared(iMediaPlayer: IMediaPlayer) {
        val context = d as Context
        iMediaPlayer.setSpeed(c)
        FloatingWindow.hideHandler?.postDelayed(
            androidx.constraintlayout.helper.widget.a_2(context, 11),
            500
        )
    }

    override fun invoke(listener: b) {
        a_2.O(d as b.a_2, c, listener)
    }
}
