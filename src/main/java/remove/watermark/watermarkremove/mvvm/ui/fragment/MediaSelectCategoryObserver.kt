/*
 * Bridges LiveData updates to MediaSelectCategoryFragment, and kind decides how the value is read.
 * Kind 0 treats it as the directory list; any other kind treats it as a LoadState.
 */
package remove.watermark.watermarkremove.mvvm.ui.fragment

import android.view.View
import androidx.lifecycle.Observer
import remove.watermark.maincomponent.base.LoadState
import remove.watermark.maincomponent.base.LoadingState
import remove.watermark.maincomponent.base.IdleState as Succeed
import remove.watermark.maincomponent.base.IdleState2 as Succeed2
import remove.watermark.watermarkremove.mvvm.model.bean.MediaDirectoryBean

class MediaSelectCategoryObserver(
    private val categoryFragment: MediaSelectCategoryFragment,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val allMediaList = value as List<MediaDirectoryBean>?
                if (allMediaList != null) {
                    val data = categoryFragment.data
                    // Clearing then adding replaces the adapter's backing list in place. A null
                    // value skips this, leaving the current list on screen.
                    data.clear()
                    data.addAll(allMediaList)
                    categoryFragment.adapter?.notifyDataSetChanged()
                }
            }
            else -> {
                // Succeed2 is tested before Succeed, so a value matching both takes the empty
                // branch. Only Succeed stops the refresh spinner and hides the progress wheel;
                // null or any other state changes nothing.
                val loadState = value as LoadState?
                when (loadState) {
                    is LoadingState -> {
                        categoryFragment.binding.progressWheel.visibility = View.VISIBLE
                    }
                    is Succeed2 -> {}
                    is Succeed -> {
                        categoryFragment.binding.refreshLayout.isRefreshing = false
                        categoryFragment.binding.progressWheel.visibility = View.GONE
                    }
                }
            }
        }
    }
}
