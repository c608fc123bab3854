/*
 * Binds each media directory to a row with its name, its count and a thumbnail taken from the
 * first file in its list. mediaType picks the video or image loading drawable, and mediaList reads
 * and replaces the adapter's backing data.
 */
package remove.watermark.watermarkremove.mvvm.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.watermarkremove.mvvm.model.bean.MediaDirectoryBean

class MediaSelectCategoryAdapter(layoutResId: Int, data: MutableList<MediaDirectoryBean>?) :
    BaseQuickAdapter<MediaDirectoryBean, BaseViewHolder>(layoutResId, data) {
    /**
     * 1 selects the video loading drawable; any other value selects the image one.
     */
    var mediaType = 0
    // The fragment's list under its name: the rows this adapter shows.
    var mediaList: MutableList<MediaDirectoryBean>
        get() = data
        set(value) { data = value }

    override fun convert(holder: BaseViewHolder, bean: MediaDirectoryBean) {
        holder.setText(R.id.tvItemMediaSelectCategoryDirectoryName, bean.name)
        // The count is shown as stored on the bean, not recomputed from the file list.
        holder.setText(R.id.tvItemMediaSelectCategoryCount, bean.count.toString())
        val vidionBeans = bean.videoFileDataList
        // A null or empty file list starts no load, so a reused row keeps whatever image the icon
        // already held.
        if (!vidionBeans.isNullOrEmpty()) {
            // RESOURCE keeps the transformed thumbnail in the disk cache rather than the source
            // file.
            val requestOptions: DiskCacheStrategy = DiskCacheStrategy.RESOURCE
            if (mediaType == 1) {
                Glide.with(holder.itemView)
                    .load(vidionBeans[0].filePathSaveInDb)
                    .diskCacheStrategy(requestOptions)
                    .placeholder(R.drawable.bg_loading_video)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .error(R.drawable.bg_loading_video)
                    .into(holder.getView<ImageView>(R.id.ivItemPlayerViewIcon))
            } else {
                Glide.with(holder.itemView)
                    .load(vidionBeans[0].filePathSaveInDb)
                    .diskCacheStrategy(requestOptions)
                    .placeholder(R.drawable.bg_loading_img)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .error(R.drawable.bg_loading_img)
                    .into(holder.getView<ImageView>(R.id.ivItemPlayerViewIcon))
            }
        }

    }

}
