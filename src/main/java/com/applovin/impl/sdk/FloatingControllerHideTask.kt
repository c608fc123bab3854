package com.applovin.impl.sdk

import android.view.View
import app.floating.FloatingWindow
import remove.picture.video.watermark.watermarkremove.R

/**
 * The floating window's hide task (kind 4), posted five seconds after the last touch: hides the
 * controller bar of the window that is showing.
 */
class FloatingControllerHideTask(private val kind: Int) : Runnable {
    override fun run() {
        // A closed window or a missing bar leaves this call with no effect.
        FloatingWindow.floatingView?.findViewById<View>(R.id.rlFloatingController)?.visibility = View.GONE
    }
}
