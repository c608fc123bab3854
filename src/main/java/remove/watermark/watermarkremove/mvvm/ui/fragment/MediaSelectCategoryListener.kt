/*
 * Reacts to taps on media directory rows and to pull-to-refresh in MediaSelectCategoryFragment. A
 * tap on a directory with files puts its file list in the shared PhotoDealHolder and opens
 * MediaSelectCategoryDetailActivity, passing the fragment's mediaType as the only intent extra. A
 * refresh goes through CommonUtils' permission request with a VideoCategoryListRequest built for
 * the same mediaType.
 */
package remove.watermark.watermarkremove.mvvm.ui.fragment

import android.content.Intent
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import holder.PhotoDealHolder
import logging.AppLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.mvvm.model.bean.MediaDirectoryBean
import remove.watermark.watermarkremove.mvvm.ui.activity.MediaSelectCategoryDetailActivity

class MediaSelectCategoryListener(val categoryFragment: MediaSelectCategoryFragment) :
    SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position)
        when (item) {
            is MediaDirectoryBean -> {
                AppLog.d(categoryFragment.logTag, item.toString())
                val mediaList = item.videoFileDataList
                // Null or empty directories are ignored, so the holder keeps whatever list it held
                // before.
                if (!mediaList.isNullOrEmpty()) {
                    PhotoDealHolder.items = item.videoFileDataList
                    // open the detail page for the chosen directory
                    val context = categoryFragment.context
                    val intent = Intent(context, MediaSelectCategoryDetailActivity::class.java)
                    intent.putExtra("mediaType", categoryFragment.mediaType)
                    // If the fragment is detached the context is null and no activity starts,
                    // although the holder has already been overwritten.
                    context?.startActivity(intent)
                }
            }
        }
    }

    override fun onRefresh() {
        val mediaType = categoryFragment.mediaType
        CommonUtils.requestPermissionFromFragment(
            categoryFragment, VideoCategoryListRequest(
                categoryFragment,
                false, 0, false, mediaType
            )
        )
    }
}
