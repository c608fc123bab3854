/*
 * Runs as a foreground service that posts one silent, low-importance notification and keeps it
 * while the service lives. Each start command reuses or fills the NotificationManager held by
 * NotificationHelper's shared instance. On Android 8.0 and later it also creates the notification
 * channel. It then builds the notification and promotes the service with it. Tapping the
 * notification sends a broadcast to NotificationClickReceiver rather than opening an activity.
 * Binding is not offered, since onBind returns null.
 */
package remove.watermark.watermarkremove.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import logging.AppLog

import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.watermarkremove.receiver.NotificationClickReceiver
import remove.watermark.watermarkremove.util.NotificationHelper

class NotificationService : Service() {
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        // Passing true removes the foreground notification as well as the foreground state.
        stopForeground(true)
        super.onDestroy()
        AppLog.d("ddd", "-----onDestroy---NotificationService---:")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLog.d("ddd", "-----onStartCommand------:")
        val helper = NotificationHelper.getInstance()
        // The manager is cached in the shared helper, so only the first start looks it up from the
        // system.
        if (helper.notificationManager == null) {
            helper.notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        }
        val notificationManager: NotificationManager? = helper.notificationManager
        // Channels exist only from Android 8.0; creating the same "channel_id" again on later
        // starts does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "channel_id",
                "channel_name",
                NotificationManager.IMPORTANCE_LOW
            )
            channel.setSound(null, null)
            notificationManager!!.createNotificationChannel(channel)
        }
        val nb = NotificationCompat.Builder(this, "channel_id")
            .setSmallIcon(R.mipmap.ic_launcher).setCategory(
                Notification.CATEGORY_EVENT
            ).setPriority(NotificationCompat.PRIORITY_LOW).setDefaults(Notification.DEFAULT_LIGHTS).setAutoCancel(true).setOngoing(true)
            .setContentIntent(PendingIntent.getBroadcast(this, 0, Intent(this, NotificationClickReceiver::class.java), PendingIntent.FLAG_IMMUTABLE))
        val noti = nb.build()
        // Id 35 is used on every start, so repeated start commands replace the same notification
        // rather than adding new ones.
        startForeground(35, noti)
        return super.onStartCommand(intent, flags, startId)
    }

}
