// Stand-in for Firebase Cloud Messaging (not served here): the context it registers receivers on,
// and its delayed task queue.
package com.google.firebase.messaging;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FirebaseMessaging {
    private static ScheduledExecutorService syncExecutor;
    private final Context context;

    public FirebaseMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return context;
    }

    /** Runs [task] on the messaging thread after [delaySeconds]. */
    public static synchronized void enqueueTaskWithDelaySeconds(Runnable task, long delaySeconds) {
        if (syncExecutor == null) {
            syncExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        syncExecutor.schedule(task, delaySeconds, TimeUnit.SECONDS);
    }
}
