package remove.watermark.watermarkremove.util;

import android.app.NotificationManager;

public final class NotificationHelper {
    /**
     * volatile, so a published instance is seen by all threads.
     */
    public static volatile NotificationHelper instance;
    public NotificationManager notificationManager;
}
