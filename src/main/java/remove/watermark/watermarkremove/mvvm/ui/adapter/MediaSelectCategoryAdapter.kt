package remove.watermark.watermarkremove.mvvm.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.watermarkremove.mvvm.model.bean.MediaDirectoryBean

/**
 * List of media folders. Each row shows the folder name, the item count, and a thumbnail taken
 * from the folder's first item.
 */
class MediaSelectCategoryAdapter(layoutResId: Int, data: MutableList<MediaDirectoryBean>?) :
    BaseQuickAdapter<MediaDirectoryBean, BaseViewHolder>(layoutResId, data) {
    var mediaType = 0

    override fun b(holder: BaseViewHolder, bean: MediaDirectoryBean) {
        holder.c(R.id.tvItemMediaSelectCategoryDirectoryName, bean.name)
        holder.c(R.id.tvItemMediaSelectCategoryCount, bean.count.toString())
        val vidionBeans = bean.videoFileDataList
        // A null or empty item list skips the thumbnail load, which avoids indexing element 0.
        if (!vidionBeans.isNullOrEmpty()) {
            val requestOptions: DiskCacheStrategy = DiskCacheStrategy.d
            // A mediaType of 1 uses the video loading placeholder. Other values use the image
            // placeholder.
            if (mediaType == 1) {
                Glide.g(holder.itemView)
                    .q(vidionBeans[0].filePathSaveInDb)
                    .f(requestOptions)
                    .q(R.drawable.bg_loading_video)
                    .i(DecodeFormat.PREFER_RGB_565)
                    .h(R.drawable.bg_loading_video)
                    .H(holder.a(R.id.ivItemPlayerViewIcon) as ImageView)
            } else {
                Glide.g(holder.itemView)
                    .q(vidionBeans[0].filePathSaveInDb)
                    .f(requestOptions)
                    .q(R.drawable.bg_loading_img)
                    .i(DecodeFormat.PREFER_RGB_565)
                    .h(R.drawable.bg_loading_img)
                    .H(holder.a(R.id.ivItemPlayerViewIcon) as ImageView)
            }
        }

    }

}
