/*
 * Shows the unedited source photo while the compare button is held and brings back the edited one
 * on release, on one of two screens picked by mode. Mode 0 treats the activity as
 * EditPhotoActivity and swaps the bitmap in its doodle view. Any other mode treats it as
 * PhotoDealSuccessActivity and reloads its result image through Glide. Both paths read their
 * bitmaps from the shared PhotoDealHolder and toggle the compare icon's selected state.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import android.view.MotionEvent
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import app.dispatch.Analytics
import holder.PhotoDealHolder
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseActivity

class ContrastTouchListener(val activity: BaseActivity,val mode:Int): View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // The mode must match the activity's real type, or the cast below throws
        // ClassCastException.
        when(mode){
            0->{
                val p = activity as EditPhotoActivity
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        Analytics.getInstance(p).event("edit_photo_click_contrast", " \u56fe\u7247\u7f16\u8f91\u4e3b\u9875\u529f\u80fd\u533a\u70b9\u51fb\u5bf9\u6bd4\u6309\u94ae")
                        // Pressing shows the source bitmap with true as the second argument, and
                        // release restores the current bitmap with false.
                        p.doodleView?.setBitmap(
                            PhotoDealHolder.photoDealBean.getSrcBitmap(), true)
                        p.binding.ivContrast.isSelected = true
                    }
                    // Cancel is handled like up, so the edited bitmap comes back even when the
                    // gesture is taken away from this view.
                    MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL ->{
                        p.doodleView?.setBitmap(
                            PhotoDealHolder.photoDealBean.getCurrentBitmap(), false)
                        p.binding.ivContrast.isSelected = false

                    }
                }

                // Returning true consumes the touch, which is needed for the matching up event to
                // reach this listener after the down.
                return true
            }
            else->{
                val p = activity as PhotoDealSuccessActivity
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Disk caching is off, so each press loads the in-memory bitmap directly
                        // instead of a cached copy.
                        Glide.with(p).load(PhotoDealHolder.photoDealBean?.getSrcBitmap()).placeholder(R.drawable.bg_loading_video).error(R.drawable.bg_loading_video).fitCenter().diskCacheStrategy(DiskCacheStrategy.NONE).into(p.binding.ivResult)
                        p.binding.ivContrast.isSelected = true
                        Analytics.getInstance(p).event("edit_photo_success_click_contrast", " \u56fe\u7247\u7f16\u8f91\u4fdd\u5b58\u6210\u529f\u9875\u70b9\u51fb\u5bf9\u6bd4")
                    }
                    MotionEvent.ACTION_UP->{
                        Glide.with(p).load(PhotoDealHolder.photoDealBean?.getResultBitmap()).placeholder(R.drawable.bg_loading_video).error(R.drawable.bg_loading_video).fitCenter().diskCacheStrategy(DiskCacheStrategy.NONE).into(p.binding.ivResult)
                        p.binding.ivContrast.isSelected = false
                    }
                }
                return true
            }
        }
    }
}
