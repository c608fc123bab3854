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

/**
 * Grid of all media items, showing a duration and a thumbnail.
 */
class MediaSelectAllAdapter(layoutResId: Int, data: MutableList<VideoFileData>?) :
    BaseQuickAdapter<VideoFileData, BaseViewHolder>(layoutResId, data) {
     var mediaType = 0
    @SuppressLint("SimpleDateFormat")
    override fun b(holder: BaseViewHolder, data: VideoFileData) {
        // A zero duration skips the duration text and takes the other holder state.
        if (data.duration != 0L) {
            holder.b(false)
            // One hour or more uses HH:mm:ss. The GMT zone keeps the duration, read as epoch
            // millis, from being shifted by the local offset. For example, 3725000 ms gives
            // "01:02:05".
            if (data.duration >= 60 * 60 * 1000) {
                val formatter = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                formatter.timeZone = TimeZone.getTimeZone("GMT+0")
                val hourString = formatter.format(Date(data.duration))
                holder.c(R.id.tvItemPlayerViewDuration, hourString)
            } else {
                val formatter = SimpleDateFormat("mm:ss", Locale.getDefault())
                val minuteString = formatter.format(Date(data.duration))
                holder.c(
                    R.id.tvItemPlayerViewDuration,
                    minuteString
                )
            }
        } else {
            holder.b(true)
        }
        val requestOptions: DiskCacheStrategy = DiskCacheStrategy.d

        // A mediaType of 1 uses the video loading placeholder. Other values use the image
        // placeholder.
        if (mediaType == 1) {
            Glide.g(holder.itemView)
                .q(data.filePathSaveInDb)
                .q(R.drawable.bg_loading_video)
                .i(DecodeFormat.PREFER_RGB_565)
                .h(R.drawable.bg_loading_video)
                .f(requestOptions)
                .H(holder.a(R.id.ivItemPlayerViewIcon) as ImageView)
        } else {
            Glide.g(holder.itemView)
                .q(data.filePathSaveInDb)
                .q(R.drawable.bg_loading_img)
                .h(R.drawable.bg_loading_img)
                .i(DecodeFormat.PREFER_RGB_565)
                .f(requestOptions)
                .H(holder.a(R.id.ivItemPlayerViewIcon) as ImageView)
        }
    }


}
