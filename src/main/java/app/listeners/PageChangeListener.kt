package app.listeners

import androidx.viewpager.widget.ViewPager
import com.obsavel.ijkplayer_ui.PhotoFragment
import com.obsavel.ijkplayer_ui.VideoFragment
import com.obsavel.ijkplayer_ui.VideoPhotoActivity

/**
 * The viewer pager's page listener: the page that comes into view is recorded as played
 * (VideoPhotoActivity.postPlayRecord, which keeps only web items).
 */
class PageChangeListener(private val activity: VideoPhotoActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        // A position past the list, or a page of another type, gives null, which is still passed
        // on.
        val videoData = when (val page = activity.fragments.getOrNull(position)) {
            is VideoFragment -> page.videoData
            is PhotoFragment -> page.videoData
            else -> null
        }
        VideoPhotoActivity.postPlayRecord(activity, videoData)
    }
}
