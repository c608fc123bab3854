/*
 * Builds the picker screen from one intent value, the media type. That value titles the screen and
 * is copied into both tab fragments' arguments. The pager is filled before the tabs are added, and
 * ActivityTabSelectedListener is handed the pager. Tab order must therefore match fragment order:
 * all media first, albums second.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseActivity
import remove.watermark.watermarkremove.databinding.ActivityMediaSelectBinding
import remove.watermark.watermarkremove.mvvm.ui.adapter.ViewPagerAdapter
import remove.watermark.watermarkremove.mvvm.ui.fragment.MediaSelectAllFragment
import remove.watermark.watermarkremove.mvvm.ui.fragment.MediaSelectCategoryFragment

/**
 * The media picker: extra "mediaType" (1 video, 2 photo) picks what is listed. Two tabs, all media
 * and albums, each a fragment with the same "mediaType".
 */
class MediaSelectActivity : BaseActivity() {
    lateinit var binding: ActivityMediaSelectBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMediaSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra falls back to 1 (video); any other value, such as 2, gets the photo
        // title below.
        val mediaType = intent.getIntExtra("mediaType", 1)
        binding.tvTitle.setText(
            if (mediaType == 1) R.string.media_select_title_video else R.string.media_select_title_photo
        )
        // One listener class serves both views, told apart by the last argument: 0 for the back
        // view, 1 for the VIP view.
        binding.ivBack.setOnClickListener(MediaSelectClickListener(this, 0))
        binding.tvVip.setOnClickListener(MediaSelectClickListener(this, 1))

        val fragments = arrayListOf<Fragment>(MediaSelectAllFragment(), MediaSelectCategoryFragment())
        // The arguments are set before the adapter adds the fragments, since a fragment's
        // arguments cannot be replaced once its state is saved.
        fragments.forEach { it.arguments = Bundle().apply { putInt("mediaType", mediaType) } }
        // Pages change through the tabs only.
        binding.viewPager.isCanScroll = false
        binding.viewPager.adapter = ViewPagerAdapter(supportFragmentManager, fragments)
        // Tab 0 goes with the first fragment in the list and tab 1 with the second.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.media_select_tab_all))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.media_select_tab_album))
        binding.tabLayout.addOnTabSelectedListener(ActivityTabSelectedListener(this, binding.viewPager, 0))
    }
}
