/*
 * Shows a list of saved records and opens one in the video/photo viewer. Records are requested
 * through RecordViewModel after a permission request and arrive through its mediaList LiveData,
 * which refills datas, the list the adapter was built on. Selection mode, select all, delete,
 * cancel and reload arrive as EventBus codes. All of them except the mode toggle act only while
 * isVisibleToUser is true, and onResume, onPause and onHiddenChanged keep that flag in step with
 * what is on screen.
 */
package remove.watermark.watermarkremove.mvvm.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.Analytics
import com.obsavel.ijkplayer_ui.VideoPhotoActivity
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import com.obsavel.ijkplayer_ui.utils.VideoPhotoDataFromEnum
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseFragment
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.ads.event.AdEvent
import remove.watermark.watermarkremove.databinding.FragmentDownloadRecordBinding
import remove.watermark.watermarkremove.mvvm.model.bean.RecordBean
import remove.watermark.watermarkremove.mvvm.ui.adapter.HistoryAdapter
import remove.watermark.watermarkremove.mvvm.viewmodel.DownloadDialogViewModel
import remove.watermark.watermarkremove.mvvm.viewmodel.RecordViewModel

class RecordFragment : BaseFragment() {

    lateinit var binding: FragmentDownloadRecordBinding
    val recordViewModel by viewModels<RecordViewModel>()
    val downloadViewModel by viewModels<DownloadDialogViewModel>()
    /**
     * Shared with HistoryAdapter by reference and never reassigned; it is only cleared and
     * refilled in place, so selectedPositions index into it.
     */
    val datas = ArrayList<RecordBean>()
    var adapter: HistoryAdapter? = null
    /**
     * Read from the mediaType argument in onViewCreated, with 1 when the argument is absent, and
     * passed to both the adapter and getData.
     */
    var mediaType = 1
    var isVisibleToUser = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registered once per view and unregistered in onDestroyView, so a recreated view
        // registers again rather than twice.
        EventBus.getDefault().register(this)
        binding = FragmentDownloadRecordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage) {
        when (event.code) {
            // select mode toggled
            10007 -> {
                val adapter = adapter
                if (adapter != null) {
                    // Needs a bundle on the event; a missing isShow key reads as false.
                    adapter.selectMode = event.bundle!!.getBoolean("isShow")
                    adapter.notifyDataSetChanged()
                }
            }

            // select all / deselect all
            10009 -> {
                if (isVisibleToUser) {
                    // Acts as a toggle: with 3 records and 3 selected, the positions are cleared;
                    // otherwise each index 0..2 is added. The new count is then posted as code
                    // 10008 under num.
                    if (adapter?.selectedPositions?.size!! >= datas.size) {
                        adapter?.selectedPositions?.clear()
                    } else {
                        for (i in datas.indices) {
                            adapter?.selectedPositions?.add(i)
                        }
                    }
                    val bundle = Bundle()
                    bundle.putInt("num", adapter!!.selectedPositions.size)
                    com.google.firebase.crashlytics.internal.common.j_2.postEvent(10008, bundle, EventBus.getDefault())
                    adapter?.notifyDataSetChanged()
                }

            }

            // delete the selected files, each as a single delete does
            10010 -> {
                if (isVisibleToUser) {
                    if (adapter!!.selectedPositions.size > 0) {
                        // The beans are looked up by position before any delete is issued, and the
                        // selection itself is left as it is.
                        val list = ArrayList<RecordBean>()
                        for (pos in adapter!!.selectedPositions) {
                            list.add(datas[pos!!])
                        }
                        list.forEach { downloadViewModel.deleteFile(context, it, null) }
                    }
                }
            }

            // cancel selection
            10011 -> {
                if (isVisibleToUser) {
                    // Clears the selection and posts code 10008 with num 0.
                    adapter!!.selectedPositions.clear()
                    val bundle = Bundle()
                    bundle.putInt("num", adapter!!.selectedPositions.size)
                    com.google.firebase.crashlytics.internal.common.j_2.postEvent(10008, bundle, EventBus.getDefault())
                    adapter?.notifyDataSetChanged()
                }
            }

            // reload records
            10012 -> {
                if (isVisibleToUser) {
                    loadRecords()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AdEvent) {
        when (event.tag) {
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the fragment empties the list and notifies the adapter before reloading, so old
        // rows disappear until the new data arrives. Hiding only clears the flag.
        isVisibleToUser = !hidden
        if (isVisibleToUser) {
            datas.clear()
            adapter?.notifyDataSetChanged()
            loadRecords()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mediaType = arguments?.getInt("mediaType", 1) ?: 1
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.color_theme)
        // A pull reloads directly. The spinner is stopped by the mediaList observer or by the
        // refusal branch in loadRecords.
        binding.swipeRefreshLayout.setOnRefreshListener { loadRecords() }
        setupAdapter()
        // Bound to viewLifecycleOwner, so updates stop with the view. Each emission replaces the
        // contents of datas and ends the refresh spinner.
        recordViewModel.mediaList.observe(viewLifecycleOwner, { records ->
            binding.swipeRefreshLayout.isRefreshing = false
            datas.clear()
            datas.addAll(records)
            adapter?.notifyDataSetChanged()
        })
    }

    override fun onResume() {
        super.onResume()
        // The reload comes before the visibility flag is set. The flag is cleared again in onPause
        // (the pager pauses the page it leaves), so broadcast codes are ignored off screen.
        loadRecords()
        isVisibleToUser = true
    }

    override fun onPause() {
        super.onPause()
        isVisibleToUser = false
    }

    fun loadRecords() {
        // The first lambda runs when permission is granted and skips the request if the fragment
        // is no longer attached to an activity. The second runs on refusal and only stops the
        // spinner, leaving the old rows in place.
        CommonUtils.requestPermissionWithRefusal(this, {
            if (activity != null) {
                recordViewModel.getData(requireContext(), mediaType)
            }
        }, {
            binding.swipeRefreshLayout.isRefreshing = false
        })
    }

    fun setupAdapter() {
        adapter = HistoryAdapter(datas, mediaType).apply {
            listener = Analytics(this@RecordFragment, 29)
        }
        val layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
    }

    /**
     * A null bean does nothing; otherwise its videoFileData is wrapped in a one-item list for the
     * viewer.
     */
    fun openRecord(bean: RecordBean?) {
        bean?.let {
            val videos = ArrayList<VideoFileData>()
            videos.add(it.videoFileData)
            VideoPhotoActivity.launch(requireActivity(), videos, VideoPhotoDataFromEnum.DEFAULT)
        }
    }
}
