package com.obsavel.ijkplayer_ui.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.floating.FloatingWindow
import com.obsavel.ijkplayer_ui.bean.FloatingVideoData

/**
 * Started by the player with the video in "fVideoData": shows it in the floating window. The window
 * stops this service when it closes.
 */
class FloatingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The typed getParcelableExtra overload needs API 33, so the older one is used.
        @Suppress("DEPRECATION")
        val data = intent?.getParcelableExtra<FloatingVideoData>("fVideoData")
        if (data != null) FloatingWindow.show(this, data)
        // Not restarted after the process is killed. A restart would bring a null intent, which
        // shows nothing.
        return START_NOT_STICKY
    }
}
