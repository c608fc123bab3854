/*
 * Shows one picture in a viewer page and decides which overlay buttons appear for it. newInstance
 * packs the item, its 1-based position, the total count and the download-record flag into
 * arguments. onCreate reads them back into the fields, and onViewCreated uses those fields to pick
 * buttons, load the image, set the title and wire clicks. For a local file it posts code 10001
 * with the item's stored path. onEvent acts on code 10002 only when the path it carries equals
 * that same stored path.
 */
package com.obsavel.ijkplayer_ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.a_2
import com.bumptech.glide.Glide
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import com.obsavel.ijkplayer_ui.databinding.FragmentPhotoBinding
import com.obsavel.ijkplayer_ui.event.PayerEvent
import eventbus.AppEventBus
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import java.io.File
import app.listeners.DispatchClickListener
import app.listeners.DownloadRecordClickListener
import app.listeners.PhotoFragmentClickListener
import org.greenrobot.eventbus.ThreadMode

/**
 * One page of the viewer pager, showing a single image. Its fields are filled from arguments in
 * onCreate, and it stays registered on AppEventBus for PayerEvent until it is destroyed.
 */
class PhotoFragment : Fragment() {
    @JvmField var videoData: VideoFileData? = null
    @JvmField var position: Int? = null
    @JvmField var count: Int? = null
    @JvmField var showDownloadRecord: Boolean? = null
    @JvmField var binding: FragmentPhotoBinding? = null
    @JvmField val tag = "PhotoFragment"
    @JvmField var resumed = true
    companion object {
        @JvmStatic
        fun newInstance(
            videoData: VideoFileData?,
            position: Int,
            count: Int,
            showDownloadRecord: Boolean
        ): PhotoFragment {
            val fragment = PhotoFragment()
            val args = Bundle()
            args.putParcelable("intent_video_photo_data", videoData)
            args.putInt("intent_video_photo_position", position)
            args.putInt("intent_video_photo_count", count)
            args.putBoolean("is_Show_Download_Record", showDownloadRecord)
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 注册EventBus
        AppEventBus.getDefault().register(this)
        // When arguments are missing, position and count are 0 and the flag is false, which
        // onViewCreated treats as no title and a hidden record button.
        videoData = arguments?.getParcelable("intent_video_photo_data")
        position = arguments?.getInt("intent_video_photo_position", 0)
        count = arguments?.getInt("intent_video_photo_count", 0)
        showDownloadRecord = arguments?.getBoolean("is_Show_Download_Record", false)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPhotoBinding.inflate(inflater, container, false)
        return binding?.root
    }
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayerEvent) {
        // Other tags are ignored. For 10002 the bundle must be present. The path check limits the
        // change to the page whose item has that stored path, so other pages in the pager stay
        // unchanged.
        if (event.tag == 10002) {
            val bundle = event.bundle!!
            val isVideoCollect = bundle.getBoolean("isVideoCollect")
            val videoPath: String? = bundle.getString("videoPath")
            videoData?.apply {
                if (videoPath == filePathSaveInDb) {
                    binding?.ivVideoCollection?.visibility = View.VISIBLE
                    binding?.ivVideoCollection?.isSelected = isVideoCollect
                }
            }
        }
    }
    override fun onResume() {
        super.onResume()
        resumed = true
    }
    override fun onDestroy() {
        // Ends, with the fragment, the subscription opened in onCreate. Until then events may
        // arrive while no view exists, which the nullable binding absorbs.
        AppEventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        videoData?.apply {
            //设置是否显示下载记录的按钮
            if(showDownloadRecord == true){
                binding?.ivPhotoDownloadRecord?.visibility = View.VISIBLE
            }else{
                binding?.ivPhotoDownloadRecord?.visibility = View.GONE
            }

            // The uri wins over path here, so an item that has both loads from its uri. The
            // activity builds its fragment tag the other way round, from path first.
            val dataUri: Any? = uri ?: path

            // There are three cases. A string starting with "http" (so also "https") offers only
            // download. A string containing the separator plus "safe", such as
            // "/sdcard/safe/a.jpg", hides download, share and collection. Anything else, including
            // a non-string uri, offers share and posts for its collection state.
            if (dataUri is String && (dataUri.startsWith("http"))) {
                binding?.ivPhotoDownload?.visibility = View.VISIBLE
                binding?.ivPhotoShare?.visibility = View.GONE
                binding?.ivVideoCollection?.visibility = View.GONE
            } else if (dataUri is String && dataUri.contains(File.separator+"safe")) {
                binding?.ivPhotoDownload?.visibility = View.GONE
                binding?.ivPhotoShare?.visibility = View.GONE
                binding?.ivVideoCollection?.visibility = View.GONE
            } else {
                binding?.ivPhotoDownload?.visibility = View.GONE
                binding?.ivPhotoShare?.visibility = View.VISIBLE
                // This branch leaves the collection icon's visibility as it is; onEvent shows it
                // when 10002 arrives with this path.
                val bundle = Bundle()
                bundle.putString("videoPath", filePathSaveInDb)
                a_2.postPlayerEvent(10001, bundle, AppEventBus.getDefault())
            }

            binding?.photoView?.let {
                Glide.with(this@PhotoFragment).load(dataUri).into(it)
            }

            val pos = position
            val cnt = count
            // Positions arrive 1-based, so 0 means the argument was missing. Example: pos 2, cnt 5
            // shows "2/5"; cnt 1 with name "a.jpg" shows the name, and with an empty name shows
            // "1/1".
            if (pos == null || cnt == null || pos == 0 || cnt == 0) {
                binding?.tvPhotoTitle?.visibility = View.GONE
            } else {
                val displayName = name
                binding?.tvPhotoTitle?.run {
                    if (cnt == 1 && !displayName.isNullOrEmpty()) {
                        text = displayName
                    } else {
                        text = "$pos/$cnt"
                    }
                    visibility = View.VISIBLE
                }
            }

            // the index selects which action the shared listener performs
            binding?.ivPhotoBack?.setOnClickListener(PhotoFragmentClickListener(this@PhotoFragment, 0))

            binding?.ivPhotoDownload?.setOnClickListener(PhotoFragmentClickListener(this@PhotoFragment, 1))
            // Share receives the same uri-first value that Glide loaded, not the raw path.
            binding?.ivPhotoShare?.setOnClickListener(DispatchClickListener(0, this@PhotoFragment, dataUri))

            binding?.ivPhotoDownloadRecord?.setOnClickListener(DownloadRecordClickListener())

            binding?.photoView?.setOnClickListener(PhotoFragmentClickListener(this@PhotoFragment, 2))

            binding?.ivVideoCollection?.setOnClickListener(PhotoFragmentClickListener(this@PhotoFragment, 3))
        }
    }
}
