/*
 * Extends the sticker delete-icon event so that, after the base action-up handling, event 10013 is
 * posted through j_2 with the current AppEventBus parameters.
 */
package remove.watermark.watermarkremove.mvvm.viewmodel

import android.view.MotionEvent
import com.google.firebase.crashlytics.internal.common.j_2
import com.obriro.sticker.DeleteIconEvent
import com.obriro.sticker.StickerView
import eventbus.AppEventBus

class DeleteIconLogEvent(
) : DeleteIconEvent() {
    override fun onActionUp(stickerView: StickerView, event: MotionEvent) {
        super.onActionUp(stickerView, event)
        j_2.postEvent(10013, null, AppEventBus.getEventParams())
    }
}
