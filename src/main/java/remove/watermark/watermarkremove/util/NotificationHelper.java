package remove.watermark.watermarkremove.util;

import android.app.NotificationManager;

/**
 * Lazily created, process-wide holder for a NotificationManager reference.
 */
public final class NotificationHelper {
    public static volatile NotificationHelper instance;
    public NotificationManager notificationManager;

    /** The one helper of the process, made on first use. */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                // The check is repeated under the lock so that two threads that both saw null do
                // not each create a helper. The field is volatile so the finished object is
                // visible to other threads.
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }
}
