/*
 * Handles clicks on a PhotoFragment's controls, chosen by kind: closing the host activity, asking
 * a VideoPhotoActivity host to post a download event, toggling the toolbar, or requesting that the
 * shown item's favourite state be flipped.
 */
package app.listeners

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.a_2
import com.obsavel.ijkplayer_ui.PhotoFragment
import com.obsavel.ijkplayer_ui.VideoPhotoActivity
import eventbus.AppEventBus

class PhotoFragmentClickListener(private val fragment: PhotoFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> fragment.activity?.finish()
            1 -> {
                val activity = fragment.activity
                // Only a VideoPhotoActivity host reacts; any other host ignores the click.
                if (activity is VideoPhotoActivity) activity.postDownloadEvent()
            }
            2 -> {
                // Does nothing without a binding; any state other than VISIBLE, including
                // INVISIBLE, becomes VISIBLE.
                val binding = fragment.binding ?: return
                binding.toolbarLayout?.apply {
                    visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            }
            else -> {
                val binding = fragment.binding
                val data = fragment.videoData ?: return
                // The requested state is the opposite of the icon's current selection, and a
                // missing binding counts as unselected, so it asks to collect; the item is
                // identified by filePathSaveInDb.
                val isSelected = binding?.ivVideoCollection?.isSelected == true
                val bundle = Bundle().apply {
                    putString("videoPath", data.filePathSaveInDb)
                    putBoolean("setCollect", isSelected.not())
                }
                // 通知切换收藏状态
                a_2.postPlayerEvent(10003, bundle, AppEventBus.getDefault())
            }
        }
    }
}
