/*
 * Builds one job's how-to banner. It reads "mediaType", where any value other than 1 counts as
 * photo. It fills data with one HowUseBannerBean per entry of the tip arrays, each paired with a
 * fixed step image, then attaches the page listener and the adapter.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import android.os.Bundle
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseActivity
import remove.watermark.watermarkremove.databinding.ActivityHowUseDetailBinding
import remove.watermark.watermarkremove.mvvm.model.bean.HowUseBannerBean
import remove.watermark.watermarkremove.mvvm.ui.adapter.HowUseDetailAdapter

/**
 * One job's how-to pages ("mediaType" 1 video, 2 photo): a banner of the steps, whose two tip lines
 * follow the page shown (HowUseDetailPageListener).
 */
class HowUseDetailActivity : BaseActivity() {
    lateinit var binding: ActivityHowUseDetailBinding
    /**
     * The bean at index i is banner page i.
     */
    val data = ArrayList<HowUseBannerBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHowUseDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra defaults to 1, so it opens the video pages.
        val video = intent.getIntExtra("mediaType", 1) == 1
        binding.layoutTopCommon.backButton.setOnClickListener { finish() }
        binding.layoutTopCommon.titleText.setText(if (video) R.string.str_main_remove_video else R.string.str_main_remove_photo)

        val tips1 = resources.getStringArray(if (video) R.array.how_use_video_tip1 else R.array.how_use_photo_tip1)
        val tips2 = resources.getStringArray(if (video) R.array.how_use_video_tip2 else R.array.how_use_photo_tip2)
        // Four step images in order; the loop runs over tips1, which therefore needs at most four
        // entries, and tips2 needs at least as many entries as tips1.
        val images = intArrayOf(R.drawable.ic_how_use_pick, R.drawable.ic_how_use_mark, R.drawable.ic_how_use_remove, R.drawable.ic_how_use_save)
        for (i in tips1.indices) {
            data.add(HowUseBannerBean().apply { imageId = images[i]; tip1 = tips1[i]; tip2 = tips2[i] })
        }
        val pageListener = HowUseDetailPageListener(this)
        binding.banner.addOnPageChangeListener(pageListener)
        binding.banner.setAdapter(HowUseDetailAdapter(data))
        // Called by hand so the first page's tips are set at start.
        pageListener.onPageSelected(0)
    }
}
