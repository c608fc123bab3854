/*
 * Observes two kinds of fragment LiveData, chosen by kind. Kind 0 expects the media list and
 * refreshes the adapter; any other kind expects a LoadState that drives the refresh spinner and
 * progress wheel.
 */
package remove.watermark.watermarkremove.mvvm.ui.fragment

import android.view.View
import androidx.lifecycle.Observer
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import remove.watermark.maincomponent.base.IdleState
import remove.watermark.maincomponent.base.IdleState2
import remove.watermark.maincomponent.base.LoadState
import remove.watermark.maincomponent.base.LoadingState

class MediaSelectObserver(private val fragment: MediaSelectAllFragment, private val kind: Int) :
    Observer<Any?> {

    override fun onChanged(response: Any?) {
        val fragment = fragment
        when (kind) {
            0 -> {
                val data = response as List<*>?
                data?.let {
                    // A null list leaves the current items in place. A non-null one replaces them
                    // inside the same list instance the adapter holds.
                    fragment.data.clear()
                    @Suppress("UNCHECKED_CAST")
                    fragment.data.addAll(it as MutableList<VideoFileData>)
                    fragment.adapter?.notifyDataSetChanged()
                }
            }

            else -> {
                // A response that is not a LoadState, null included, makes this cast throw.
                when (response as LoadState) {
                    is LoadingState -> {
                        fragment.binding.progressWheel.visibility = View.VISIBLE
                    }
                    is IdleState2 -> {
                    }
                    is IdleState -> {
                        // Only IdleState ends the loading UI; IdleState2 leaves the spinner and
                        // wheel as they are.
                        fragment.binding.refreshLayout.isRefreshing = false
                        fragment.binding.progressWheel.visibility = View.GONE
                    }
                }
            }
        }
    }
}
