package notification;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target of a push notification's picture: once the picture has loaded it is put on the
 * notification, which is then posted under the push notifications' id.
 */
public class NotificationImageTarget extends CustomTarget<Bitmap> {
    private final NotificationCompat.Builder builder;
    private final NotificationManager manager;

    /**
     * The caller builds the notification; this target only adds the picture and posts it.
     */
    public NotificationImageTarget(NotificationCompat.Builder builder, NotificationManager manager) {
        this.builder = builder;
        this.manager = manager;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        builder.setLargeIcon(resource);
        builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource));
        // The failure path uses the same id, so either way a single notification is posted,
        // replacing any earlier one under that id.
        manager.notify(1010, builder.build());
    }

    /** Without its picture the notification is posted as it is. */
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        manager.notify(1010, builder.build());
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
