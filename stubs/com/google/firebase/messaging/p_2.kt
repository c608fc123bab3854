// Stand-in for an obfuscated Firebase Messaging internal (com.google.firebase:firebase-messaging, not served here): the
// task that hands the app's notifications to Google Play services as their delegate, or takes them back.
package com.google.firebase.messaging

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.google.android.gms.tasks.TaskCompletionSource

class p_2(
    private val context: Context,
    private val enabled: Boolean,
    private val completion: TaskCompletionSource<Void>,
) : Runnable {
    override fun run() {
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                val manager = context.getSystemService(NotificationManager::class.java)
                if (enabled) {
                    manager?.notificationDelegate = GMS_PACKAGE
                } else if (manager?.notificationDelegate == GMS_PACKAGE) {
                    manager.notificationDelegate = null
                }
                // Recorded so that the set-up runs only once.
                context.applicationContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                    .edit().putBoolean("proxy_notification_initialized", true).apply()
            }
        } finally {
            completion.trySetResult(null)
        }
    }

    private companion object {
        const val GMS_PACKAGE = "com.google.android.gms"
    }
}
