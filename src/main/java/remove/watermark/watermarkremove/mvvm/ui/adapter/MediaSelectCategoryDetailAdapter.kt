/*
 * Binds the files of one directory to rows of a BaseQuickAdapter, each with a duration label and a
 * Glide thumbnail from its stored path. mediaType chooses which loading drawable appears, and
 * mediaList reads and replaces the backing data.
 */
package remove.watermark.watermarkremove.mvvm.ui.adapter

import android.annotation.SuppressLint
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obsavel.ijkplayer_ui.bean.VideoFileData

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import remove.picture.video.watermark.watermarkremove.R

class MediaSelectCategoryDetailAdapter(layoutResId: Int, data: MutableList<VideoFileData>?) :
    BaseQuickAdapter<VideoFileData, BaseViewHolder>(layoutResId, data) {
     /**
      * 1 chooses the video loading drawable; any other value chooses the image one.
      */
     var mediaType = 0
    // The fragment's list under its name: the rows this adapter shows.
    var mediaList: MutableList<VideoFileData>
        get() = data
        set(value) { data = value }
    /**
     * Durations of one hour or more print as HH:mm:ss, and shorter ones as mm:ss. A GMT time zone
     * makes the formatter read the milliseconds as elapsed time: 65,000 shows 01:05 and 3,725,000
     * shows 01:02:05. Hours wrap at 24, so 86,400,000 ms prints 00:00:00.
     */
    @SuppressLint("SimpleDateFormat")
    override fun convert(holder: BaseViewHolder, data: VideoFileData) {
        // A zero duration (a photo) hides the duration text.
        if (data.duration != 0L) {
            holder.setGone(R.id.tvItemPlayerViewDuration, false)
            // The threshold is 3,600,000 ms; a 59:59 video still uses the shorter pattern.
            if (data.duration >= 60 * 60 * 1000) {
                val formatter = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                formatter.timeZone = TimeZone.getTimeZone("GMT+0")
                val hourString = formatter.format(Date(data.duration))
                holder.setText(R.id.tvItemPlayerViewDuration, hourString)
            } else {
                val formatter = SimpleDateFormat("mm:ss", Locale.getDefault())
                formatter.timeZone = TimeZone.getTimeZone("GMT+0")
                val minuteString = formatter.format(Date(data.duration))
                holder.setText(
                    R.id.tvItemPlayerViewDuration,
                    minuteString
                )
            }
        } else {
            holder.setGone(R.id.tvItemPlayerViewDuration, true)
        }
        // RESOURCE caches the decoded, resized image on disk, so scrolling back skips decoding the
        // source.
        val requestOptions: DiskCacheStrategy = DiskCacheStrategy.RESOURCE
        if (mediaType == 1) {
            Glide.with(holder.itemView)
                .load(data.filePathSaveInDb)
                .placeholder(R.drawable.bg_loading_video)
                .error(R.drawable.bg_loading_video)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(requestOptions)
                .into(holder.getView<ImageView>(R.id.ivItemPlayerViewIcon))
        } else {
            Glide.with(holder.itemView)
                .load(data.filePathSaveInDb)
                .placeholder(R.drawable.bg_loading_img)
                .error(R.drawable.bg_loading_img)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(requestOptions)
                .into(holder.getView<ImageView>(R.id.ivItemPlayerViewIcon))
        }
    }


}
