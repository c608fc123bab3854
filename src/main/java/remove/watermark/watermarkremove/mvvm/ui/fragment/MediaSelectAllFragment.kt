/*
 * Shows media files of one type in a three-column grid backed by MediaSelectAllViewModel.
 * onViewCreated reads mediaType from the arguments and wires up the adapter, the refresh and click
 * listeners and two observers. The first onResume then asks for permission and loads. The data
 * list is the same object the adapter holds, and videoFile is what an AdEvent with tag 1008 passes
 * on.
 */
package remove.watermark.watermarkremove.mvvm.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseFragment
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.ads.event.AdEvent
import remove.watermark.watermarkremove.databinding.LayoutRecyclerViewProgressBinding
import remove.watermark.watermarkremove.mvvm.ui.adapter.MediaSelectAllAdapter
import remove.watermark.watermarkremove.mvvm.viewmodel.MediaSelectAllViewModel

class MediaSelectAllFragment : BaseFragment() {

    lateinit var binding: LayoutRecyclerViewProgressBinding

    private val viewModel: MediaSelectAllViewModel by viewModels()

    /**
     * Not assigned anywhere in this class; it is read when an AdEvent with tag 1008 arrives.
     */
    var videoFile: VideoFileData? = null

    val data: ArrayList<VideoFileData> = ArrayList()

    var adapter: MediaSelectAllAdapter? = null

    /**
     * Defaults to 1. onViewCreated replaces it with the argument value before the first onResume
     * reads it.
     */
    var mediaType: Int = 1

    private var isLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The guard matters because onCreateView runs again when the view is recreated, while
        // registration lasts until onDestroy, and EventBus throws on a second register of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        binding = LayoutRecyclerViewProgressBinding.inflate(inflater, container)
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
                // mediaType 1 takes the first call and every other value takes the second; both
                // receive the current videoFile, which may be null.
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


    override fun onResume() {
        super.onResume()
        // The flag is set before the permission request, so later resumes never load again even if
        // the callback did not run; refreshes go through getVideoList instead.
        if (!isLoaded) {
            isLoaded = true
            CommonUtils.requestPermissionFromFragment(this) {
                viewModel.loadVideoList(context, false, 0, false, mediaType)
            }
        }
    }

    /** Reloads the list (pull to refresh) once the media permission is held. */
    fun getVideoList(isShowLoading: Boolean, sortType: Int, reverseOrder: Boolean, mediaType: Int) {
        // The mediaType parameter shadows the field, so the caller's value is used here, not the
        // one read from the arguments.
        CommonUtils.requestPermissionFromFragment(this) {
            viewModel.loadVideoList(context, isShowLoading, sortType, reverseOrder, mediaType)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mediaType = arguments?.getInt("mediaType", 1) ?: 1
        binding.refreshLayout.setColorSchemeResources(R.color.color_theme)
        binding.refreshLayout.setOnRefreshListener(MediaSelectListener(this))
        // The constructor argument and mediaList are the same data list, so a change made to data
        // is seen through both.
        adapter = MediaSelectAllAdapter(R.layout.item_media_select_all_view, data).apply {
            mediaList = this@MediaSelectAllFragment.data
            this.mediaType = this@MediaSelectAllFragment.mediaType
        }
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.setHasFixedSize(true)
        adapter?.setOnItemClickListener(MediaSelectListener(this))
        viewModel.videoList.observe(viewLifecycleOwner, MediaSelectObserver(this, 0))
        // liveData is nullable, and when it is null only videoList is observed. Both observers
        // stop with the view lifecycle.
        viewModel.liveData?.observe(viewLifecycleOwner, MediaSelectObserver(this, 1))

    }
}
