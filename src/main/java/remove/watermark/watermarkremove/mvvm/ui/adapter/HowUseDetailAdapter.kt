/*
 * Supplies the banner's pages for the how-to screen. Each holder wraps one inflated item layout,
 * and binding shows the drawable resource id carried by that page's bean.
 */
package remove.watermark.watermarkremove.mvvm.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter
import remove.watermark.watermarkremove.databinding.ItemHowUseDetailBinding
import remove.watermark.watermarkremove.mvvm.model.bean.HowUseBannerBean

/** The how-to detail screen's banner pages: each step's picture. */
class HowUseDetailAdapter(data: List<HowUseBannerBean>) :
    BannerAdapter<HowUseBannerBean, HowUseDetailAdapter.Holder>(data) {

    class Holder(val binding: ItemHowUseDetailBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemHowUseDetailBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindView(holder: Holder, data: HowUseBannerBean, position: Int, size: Int) {
        /**
         * This runs on every bind of a reused holder, so the image is set each time rather than
         * once when the holder is created.
         */
        holder.binding.ivHowUseDetail.setImageResource(data.imageId)
    }
}
