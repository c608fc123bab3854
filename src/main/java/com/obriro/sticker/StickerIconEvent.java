package com.obriro.sticker;

import android.view.MotionEvent;

/** What a sticker's corner icon does while it is pressed, moved and let go. */
public interface StickerIconEvent {
    /**
     * StickerView calls these only while it has a current sticker, the one the icon sits on.
     */
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
