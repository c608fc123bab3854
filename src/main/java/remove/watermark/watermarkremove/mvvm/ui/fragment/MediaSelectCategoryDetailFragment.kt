/*
 * Shows a fixed grid of media items copied from PhotoDealHolder.items when the view is created,
 * with no view model, loading or refresh. Item clicks go to a MediaItemClickListener. An AdEvent
 * with tag 1008 passes context and videoFile to one of two calls, chosen by mediaType. EventBus
 * registration spans from onCreateView to onDestroy.
 */
package remove.watermark.watermarkremove.mvvm.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import holder.PhotoDealHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseFragment
import remove.watermark.watermarkremove.ads.event.AdEvent
import remove.watermark.watermarkremove.databinding.LayoutRecyclerSingleViewBinding
import remove.watermark.watermarkremove.mvvm.ui.adapter.MediaSelectCategoryDetailAdapter

class MediaSelectCategoryDetailFragment : BaseFragment() {

    private lateinit var binding: LayoutRecyclerSingleViewBinding

    /**
     * Not assigned in this class; it is read when tag 1008 arrives.
     */
    var videoFile: VideoFileData? = null

    private val data: ArrayList<VideoFileData> = ArrayList()

    private var adapter: MediaSelectCategoryDetailAdapter? = null

    var mediaType: Int = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // onCreateView can run again for the same instance, and EventBus throws if a subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Inflated without attaching, so the fragment manager adds the returned root to the
        // container.
        binding = LayoutRecyclerSingleViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AdEvent) {
        when (event.tag) {
            1008 -> {
                if (mediaType == 1) {
                    com.google.firebase.b.s(
                        context,
                        videoFile
                    )
                } else {
                    com.bumptech.glide.f_2.openVideoEditor(
                        context,
                        videoFile
                    )
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A snapshot taken at view creation: addAll copies the elements, so later changes to
        // PhotoDealHolder.items show only after the view is recreated.
        val list = PhotoDealHolder.items
        // Read before the adapter is built, so the adapter gets the argument value, which defaults
        // to 1.
        mediaType = arguments?.getInt("mediaType", 1) ?: 1
        // Cleared first so a recreated view does not append the holder's items a second time. A
        // null or empty holder list leaves the grid empty.
        data.clear()
        if (list != null && list.isNotEmpty()) {
            data.addAll(list)
        }
        adapter =
            MediaSelectCategoryDetailAdapter(R.layout.item_media_select_all_view, data).apply {
                mediaList = this@MediaSelectCategoryDetailFragment.data
                this.mediaType = this@MediaSelectCategoryDetailFragment.mediaType
            }
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.setHasFixedSize(true)
        adapter?.setOnItemClickListener(MediaItemClickListener(this))

    }
}
