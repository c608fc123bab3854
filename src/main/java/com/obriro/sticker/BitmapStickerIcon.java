package com.obriro.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

/**
 * An icon on a corner of the current sticker (delete, zoom...): pressing it hands the touch to
 * its {@link StickerIconEvent}.
 */
public class BitmapStickerIcon {
    /**
     * These are corner codes. The constructor stores any int given without checking it.
     */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    private final Drawable drawable;
    private final int position;
    private StickerIconEvent iconEvent;
    // The centre on the view: the corner of the current sticker the icon sits on.
    float x;
    float y;

    /**
     * @param drawable what the icon shows; null draws a plain circle
     * @param position the corner: LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM or RIGHT_BOTTOM
     */
    public BitmapStickerIcon(@Nullable Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    int getPosition() {
        return position;
    }

    void draw(Canvas canvas, float radius, Paint paint) {
        if (drawable != null) {
            // The bounds are a square 2 * radius wide, centred on (x, y) and rounded to whole px.
            // For example, x = 100.4 and radius = 24 give left 76 and right 124.
            drawable.setBounds(Math.round(x - radius), Math.round(y - radius), Math.round(x + radius), Math.round(y + radius));
            drawable.draw(canvas);
        } else {
            // The paint is used only in this fallback, because a drawable draws with its own.
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    void onActionDown(StickerView stickerView, MotionEvent event) {
        // With no event set, touches on the icon are ignored.
        if (iconEvent != null) {
            iconEvent.onActionDown(stickerView, event);
        }
    }

    void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionMove(stickerView, event);
        }
    }

    void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionUp(stickerView, event);
        }
    }
}
