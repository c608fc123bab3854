/*
 * Subclasses ZoomIconEvent, but its action-up override only calls the base handling, so it behaves
 * like its parent.
 */
package remove.watermark.watermarkremove.mvvm.viewmodel

import android.view.MotionEvent
import com.obriro.sticker.StickerView
import com.obriro.sticker.ZoomIconEvent

class ZoomIconTouchEvent(
) : ZoomIconEvent() {

    override fun onActionUp(stickerView: StickerView, event: MotionEvent) {
        super.onActionUp(stickerView, event)
    }

}
