package com.obriro.sticker;

import android.view.MotionEvent;

/** Icon handler that removes the current sticker when the icon is let go. */
public class DeleteIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // Down and move do nothing, so the sticker is removed only when the icon is let go.
        stickerView.removeCurrentSticker();
    }
}
