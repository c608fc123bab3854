/*
 * Reacts to sticker gestures on a StickerView in the video editing screen, reaching the host
 * activity through the EditVideoPaintCallback it was given. Drag and zoom starts hide the sticker
 * icons, pause playback when a controller exists and cancel the queued hideRunnable on the
 * controller layout. Drag and zoom finishes and clicks show the icons again. The first touch on a
 * sticker while the is_show_guide_sticker preference is true clears that flag and hides both guide
 * views. Adding, deleting and missed clicks do nothing.
 */
package remove.watermark.watermarkremove.mvvm.viewmodel

import android.view.View
import com.obriro.sticker.Sticker
import com.obriro.sticker.StickerView
import logging.AppLog
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.mvvm.ui.activity.EditVideoPaintCallback

class EditStickerOperationListener(val stickerView: StickerView, val hostActivity: EditVideoPaintCallback) :
    StickerView.OnStickerOperationListener {
    override fun onStickerAdded(sticker: Sticker) {
    }

    override fun onStickerClicked(sticker: Sticker) {
        stickerView.showIcons()
    }

    override fun onStickerDeleted(sticker: Sticker) {

    }

    override fun onStickerDoubleTapped(sticker: Sticker) {
        AppLog.d("--------onStickerDoubleTapped----------------")
    }

    override fun onStickerDragFinished(sticker: Sticker) {
        stickerView.showIcons()
        AppLog.d("--------onStickerDragFinished----------------")
    }

    override fun onStickerDragStart(sticker: Sticker) {
        stickerView.hideIcons()
        hostActivity.activity.controller?.pausePlay()
        // Removes the pending hideRunnable from the controller layout, so it does not run while
        // the sticker is being dragged.
        hostActivity.activity.binding.controllerLayout.removeCallbacks(hostActivity.activity.hideRunnable)
        AppLog.d("--------onStickerDragStart----------------")
    }

    override fun onStickerFlipped(sticker: Sticker) {
        AppLog.d("--------onStickerFlipped----------------")
    }

    override fun onStickerTouchedDown(sticker: Sticker) {
        AppLog.d("--------onStickerTouchedDown----------------")
        // The preference defaults to true when it has never been saved, so the guide views are
        // hidden on the first sticker touch and skipped on every later one.
        if (
            CommonUtils.getBooleanPref(
                hostActivity.activity,
                "is_show_guide_sticker",
                true
            )
        ) {
            CommonUtils.saveBooleanSafely(
                hostActivity.activity,
                "is_show_guide_sticker",
                false
            )
            hostActivity.activity.binding.stickerGuideView.visibility = View.GONE
            hostActivity.activity.binding.stickerGuideTipView.visibility = View.GONE
        }

    }

    override fun onStickerZoomFinished(sticker: Sticker) {
        stickerView.showIcons()
        AppLog.d("--------onStickerZoomFinished----------------")
    }

    override fun onStickerZoomStart(sticker: Sticker) {
        stickerView.hideIcons()
        hostActivity.activity.controller?.pausePlay()
        hostActivity.activity.binding.controllerLayout.removeCallbacks(hostActivity.activity.hideRunnable)
        AppLog.d("--------onStickerZoomStart----------------")
    }

    override fun onStickerNotClicked() {

    }
}
