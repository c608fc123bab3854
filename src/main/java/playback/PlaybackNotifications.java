/*
 * Builds the background playback notification with a large icon and five control buttons. The icon
 * is looked up by video path in the shared BitmapMemoryCache. On a miss the placeholder stays, and
 * a thread is started for that path, tracked in a weakly held map so repeated builds for the same
 * path do not start it again. Each button sends a broadcast whose action is the package name plus
 * a suffix such as .PLAY or .STOP_SERVICE. On Android 8 and later the notification channel is
 * created the first time it is missing.
 */
package playback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.LruCache;

import androidx.core.app.NotificationCompat;

import app.floating.BitmapMemoryCache;

import com.obsavel.ijkplayer_ui.service.MediaPlayerService;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import remove.picture.video.watermark.watermarkremove.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class PlaybackNotifications {
    /**
     * Maps each path whose thread has been started to itself. Because it is held weakly, the map
     * can be collected; it is then replaced with an empty one, and a path may be started again.
     */
    public static WeakReference pendingLoads = new WeakReference<>(new ArrayMap());

    public static Notification buildNotification(Context context, String str) {
        IMediaPlayer iMediaPlayer = MediaPlayerService.mediaPlayer;
        PendingIntent.getService(context, 2019, new Intent(context, MediaPlayerService.class), Build.VERSION.SDK_INT >= 31 ? 201326592 : 134217728);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "PlayBackground Channel");
        builder.setSmallIcon(R.drawable.bar_ic_play);
        // A null path is looked up under an empty key rather than passing null to the cache.
        String key = str != null ? str : "";
        LruCache memoryCache = BitmapMemoryCache.cache;
        Bitmap bitmapFromMemCache;
        synchronized (BitmapMemoryCache.class) {
            bitmapFromMemCache = (Bitmap) BitmapMemoryCache.cache.get(key);
        }
        // The placeholder is always set first. It is replaced below only when the cache already
        // held a bitmap, so a thread started during this call does not change this notification.
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.video_placeholder_img));
        // Start a background load only once per path
        if (bitmapFromMemCache == null && !TextUtils.isEmpty(str)) {
            Reference weakReference = pendingLoads;
            // The map is recreated when the reference is null or its map was collected, so the map
            // reads below do not see null.
            if (weakReference == null || weakReference.get() == null) {
                pendingLoads = new WeakReference<>(new ArrayMap());
            }
            // An empty path cannot reach this point because of the isEmpty check. For a path such
            // as a.mp4, the first build records it and starts the thread, and later builds find
            // the entry and skip.
            if (((ArrayMap) pendingLoads.get()).get(str) == null) {
                ((ArrayMap) pendingLoads.get()).put(str, str);
                new Thread(new androidx.constraintlayout.helper.widget.DispatchRunnable(str, 10)).start();
            }
        }
        if (bitmapFromMemCache != null) {
            builder.setLargeIcon(bitmapFromMemCache);
        }
        int sdkInt = Build.VERSION.SDK_INT;
        PendingIntent broadcast;
        PendingIntent broadcast2;
        PendingIntent broadcast3;
        PendingIntent broadcast4;
        PendingIntent broadcast5;
        // Both branches build the same five broadcasts. Only the flag value passed to getBroadcast
        // differs, chosen by whether the SDK level is at least 31.
        if (sdkInt >= 31) {
            broadcast = PendingIntent.getBroadcast(context, 1001, new Intent(context.getPackageName() + ".PREVIOUS"), 201326592);
            broadcast2 = PendingIntent.getBroadcast(context, 1002, new Intent(context.getPackageName() + ".NEXT"), 201326592);
            broadcast3 = PendingIntent.getBroadcast(context, 1003, new Intent(context.getPackageName() + ".PLAY"), 201326592);
            broadcast4 = PendingIntent.getBroadcast(context, 1003, new Intent(context.getPackageName() + ".PAUSE"), 201326592);
            broadcast5 = PendingIntent.getBroadcast(context, 2030, new Intent(context.getPackageName() + ".STOP_SERVICE"), 201326592);
        } else {
            broadcast = PendingIntent.getBroadcast(context, 1001, new Intent(context.getPackageName() + ".PREVIOUS"), 134217728);
            broadcast2 = PendingIntent.getBroadcast(context, 1002, new Intent(context.getPackageName() + ".NEXT"), 134217728);
            broadcast3 = PendingIntent.getBroadcast(context, 1003, new Intent(context.getPackageName() + ".PLAY"), 134217728);
            broadcast4 = PendingIntent.getBroadcast(context, 1003, new Intent(context.getPackageName() + ".PAUSE"), 134217728);
            broadcast5 = PendingIntent.getBroadcast(context, 2030, new Intent(context.getPackageName() + ".STOP_SERVICE"), 134217728);
        }
        // Buttons are added in this order: play, pause, previous, next, close.
        builder.addAction(new NotificationCompat.Action(R.drawable.bar_ic_play, context.getString(R.string.play), broadcast3));
        builder.addAction(new NotificationCompat.Action(R.drawable.bar_ic_stop, context.getString(R.string.pause), broadcast4));
        builder.addAction(new NotificationCompat.Action(R.drawable.bar_ic_last, context.getString(R.string.previous), broadcast));
        builder.addAction(new NotificationCompat.Action(R.drawable.bar_ic_next, context.getString(R.string.next), broadcast2));
        builder.addAction(new NotificationCompat.Action(R.drawable.ic_close, context.getString(R.string.close), broadcast5));
        Notification n = builder.build();
        // The channel is created only on SDK 26 or later and only when no channel with this id
        // exists, so repeated builds reuse it.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (sdkInt >= 26 && notificationManager.getNotificationChannel("PlayBackground Channel") == null) {
            // Low importance: the playback controls show without a sound.
            notificationManager.createNotificationChannel(new NotificationChannel("PlayBackground Channel",
                    "PlayBackground Channel", NotificationManager.IMPORTANCE_LOW));
        }
        return n;
    }
}
