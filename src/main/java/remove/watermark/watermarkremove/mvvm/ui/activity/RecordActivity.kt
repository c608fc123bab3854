package remove.watermark.watermarkremove.mvvm.ui.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.internal.common.j_2
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseActivity
import remove.watermark.watermarkremove.databinding.ActivityRecordBinding
import remove.watermark.watermarkremove.mvvm.ui.adapter.ViewPagerAdapter
import remove.watermark.watermarkremove.mvvm.ui.fragment.RecordFragment

/**
 * My studio: the saved results in two tabs, videos (mediaType 1) and photos (mediaType 2), each a
 * RecordFragment. The select mode is driven through the app's events: 10007 turns it on or off,
 * 10009 selects or clears all, 10010 deletes the selection, 10011 cancels the selection; the
 * fragments answer with the selected count (10008).
 */
class RecordActivity : BaseActivity() {
    lateinit var binding: ActivityRecordBinding
    var selectMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registered here and unregistered in onDestroy, so the screen hears the fragments' count
        // (10008) for as long as it exists.
        EventBus.getDefault().register(this)

        val fragments = ArrayList<Fragment>()
        // The list order fixes the tabs: index 0 videos, index 1 photos. The tabs added below must
        // follow the same order.
        for (mediaType in intArrayOf(1, 2)) {
            fragments.add(RecordFragment().apply {
                arguments = Bundle().apply { putInt("mediaType", mediaType) }
            })
        }
        binding.viewPager.adapter = ViewPagerAdapter(supportFragmentManager, fragments)
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.str_record_tab_video))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.str_record_tab_photo))
        binding.tabLayout.addOnTabSelectedListener(ActivityTabSelectedListener(this, binding.viewPager, 1))
        // This keeps the tab strip in step when the pager moves, while the tab listener moves the
        // pager. Together the two stay matched either way.
        binding.viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout))

        binding.tvRecordBack.setOnClickListener { onBackPressed() }
        binding.tvRecordSelect.setOnClickListener { showSelectMode(true) }
        // Select all does not touch selectMode; the new count comes back through 10008.
        binding.tvRecordSelectAll.setOnClickListener { j_2.postEvent(10009, null, EventBus.getDefault()) }
        binding.tvRecordCancel.setOnClickListener {
            // The cancel goes out before showSelectMode(false), which then posts 10007 with false.
            j_2.postEvent(10011, null, EventBus.getDefault())
            showSelectMode(false)
        }
        binding.tvRecordDelete.setOnClickListener {
            j_2.postEvent(10010, null, EventBus.getDefault())
            // The delete is posted before the cancel, so the lists get 10010 while their selection
            // is still there. Afterwards they get 10011 and 10007.
            binding.tvRecordCancel.performClick()
        }
    }

    /** Shows or hides the select bar, tells the lists, and keeps the pager on its tab meanwhile. */
    fun showSelectMode(show: Boolean) {
        selectMode = show
        binding.llRecordSelect.visibility = if (show) View.VISIBLE else View.GONE
        // The count goes back to 0 both on entering and on leaving the select mode.
        binding.tvRecordSelectNum.text = getString(R.string.str_record_selected_num, 0)
        // Swiping is off while selecting, so a selection never spans the two tabs.
        binding.viewPager.isCanScroll = !show
        j_2.postEvent(10007, Bundle().apply { putBoolean("isShow", show) }, EventBus.getDefault())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage) {
        if (event.code == 10008) {
            // A missing bundle or "num" shows 0.
            binding.tvRecordSelectNum.text = getString(R.string.str_record_selected_num, event.bundle?.getInt("num") ?: 0)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back leaves the select mode first, clearing the selection.
        if (selectMode) {
            j_2.postEvent(10011, null, EventBus.getDefault())
            showSelectMode(false)
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
