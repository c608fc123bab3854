/*
 * Hosts a single MediaSelectCategoryDetailFragment in the frame layout and passes the picker's
 * media type on to it. The back button closes the screen.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import android.os.Bundle
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseActivity
import remove.watermark.watermarkremove.databinding.ActivityMediaSelectCategoryDetailBinding
import remove.watermark.watermarkremove.mvvm.ui.fragment.MediaSelectCategoryDetailFragment

/**
 * One album's files, opened from the picker's album tab: extra "mediaType" (1 video, 2 photo); the
 * files themselves come through holder.PhotoDealHolder.items.
 */
class MediaSelectCategoryDetailActivity : BaseActivity() {
    lateinit var binding: ActivityMediaSelectCategoryDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMediaSelectCategoryDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener { finish() }
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragment with its arguments, and replacing it again would build a new copy.
        if (savedInstanceState == null) {
            val fragment = MediaSelectCategoryDetailFragment()
            // A missing extra falls back to 1, the same default the picker uses.
            fragment.arguments = Bundle().apply { putInt("mediaType", intent.getIntExtra("mediaType", 1)) }
            supportFragmentManager.beginTransaction()
                .replace(R.id.flMediaSelectCategoryDetail, fragment)
                .commit()
        }
    }
}
