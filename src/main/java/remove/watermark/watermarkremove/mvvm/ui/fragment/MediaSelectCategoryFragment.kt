/*
 * Shows MediaDirectoryBean entries of one media type in a three-column grid backed by
 * MediaSelectCategoryViewModel. onViewCreated reads mediaType from the arguments and sets up the
 * adapter, listeners and observers. The first onResume then requests permission and asks the view
 * model to load. Unlike the file grids, it does not subscribe to EventBus.
 */
package remove.watermark.watermarkremove.mvvm.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseFragment
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.databinding.LayoutRecyclerViewProgressBinding
import remove.watermark.watermarkremove.mvvm.model.bean.MediaDirectoryBean
import remove.watermark.watermarkremove.mvvm.ui.adapter.MediaSelectCategoryAdapter
import remove.watermark.watermarkremove.mvvm.viewmodel.MediaSelectCategoryViewModel

class MediaSelectCategoryFragment : BaseFragment() {

    lateinit var binding: LayoutRecyclerViewProgressBinding

    val viewModel: MediaSelectCategoryViewModel by viewModels()

    val data: ArrayList<MediaDirectoryBean> = ArrayList()

    var adapter: MediaSelectCategoryAdapter? = null

    val logTag = "MediaSelectCategoryFragment"

    /**
     * Defaults to 1 and is replaced from the arguments in onViewCreated, which runs before the
     * first onResume reads it.
     */
    var mediaType = 1

    private var isLoaded = false



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LayoutRecyclerViewProgressBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs only on the first resume of this instance. The flag is set before the permission
        // request, so a later resume does not ask again even if the callback never ran.
        if (!isLoaded) {
            isLoaded = true
            CommonUtils.requestPermissionFromFragment(this) {
                viewModel.getVideoList(context, false, 0, false, mediaType)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mediaType = arguments?.getInt("mediaType", 1) ?: 1
        binding.refreshLayout.setColorSchemeResources(R.color.color_theme)
        // The refresh listener and the adapter's item click listener are separate
        // MediaSelectCategoryListener instances.
        binding.refreshLayout.setOnRefreshListener(MediaSelectCategoryListener(this))
        adapter = MediaSelectCategoryAdapter(R.layout.item_media_select_category_view, data).apply {
            // mediaList and the constructor argument are the same data list, so the adapter sees
            // any change made to it.
            mediaList = this@MediaSelectCategoryFragment.data
            this.mediaType = this@MediaSelectCategoryFragment.mediaType
        }
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.setHasFixedSize(true)
        adapter?.setOnItemClickListener(MediaSelectCategoryListener(this))
        // Observer 0 watches categories and observer 1 watches the nullable liveData, which is
        // skipped when null. Both stop with the view lifecycle.
        viewModel.categories.observe(viewLifecycleOwner, MediaSelectCategoryObserver(this, 0))
        viewModel.liveData?.observe(viewLifecycleOwner, MediaSelectCategoryObserver(this, 1))
    }

}
