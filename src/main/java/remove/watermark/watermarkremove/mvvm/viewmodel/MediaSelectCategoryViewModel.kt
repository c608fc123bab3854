/*
 * Loads device videos or images and groups them by parent directory for a category picker.
 * getVideoList hands ViewModelLauncher three blocks: the work, a failure block and a final block.
 * The work publishes the groups to categories, and the final block resets state to IdleState.
 */
package remove.watermark.watermarkremove.mvvm.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.internal.common.j_2
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import remove.watermark.maincomponent.base.BaseViewModel
import remove.watermark.maincomponent.base.IdleState
import remove.watermark.maincomponent.base.ViewModelLauncher
import remove.watermark.watermarkremove.mvvm.model.MediaRemoteRepository
import remove.watermark.watermarkremove.mvvm.model.bean.MediaDirectoryBean

class MediaSelectCategoryViewModel : BaseViewModel() {
    val categories = MutableLiveData<List<MediaDirectoryBean>>()
    fun getVideoList(context: Context?, isShowLoading: Boolean, page: Int, isLoadMore: Boolean, mediaType: Int) {
        context ?: return
        ViewModelLauncher.launch(this, {
            if (isShowLoading) {
                state?.let { j_2.showLoading(it) }
            }
            // mediaType 1 selects videos and 2 selects images. Any other value gives null, so no
            // groups are built and categories is set to an empty list.
            val videoList = when (mediaType) {
                1 -> MediaRemoteRepository.getVideoList(context)
                2 -> MediaRemoteRepository.getImageList(context)
                else -> null
            }
            // Group the videos by their parent directory
            val directorys = mutableMapOf<String, MediaDirectoryBean>()
            videoList?.forEach {
                val path = it.path
                if (!path.isNullOrBlank()) {
                    // The key is everything before the last slash, so /sdcard/DCIM/a.mp4 gives
                    // /sdcard/DCIM. A path with no slash makes lastIndexOf return -1, and
                    // substring then throws.
                    val root = path.substring(0, path.lastIndexOf("/"))
                    if (directorys.containsKey(root)) {
                        directorys[root]?.apply {
                            this.count = this.count + 1
                            this.videoFileDataList.add(it)
                        }
                    } else {
                        directorys[root] = MediaDirectoryBean().apply {
                            this.count = 1
                            // The album name is taken from the first item seen for a directory,
                            // and later items never change it.
                            this.name = it.album
                            this.videoFileDataList = ArrayList<VideoFileData>()
                            this.videoFileDataList.add(it)
                        }
                    }
                }
            }
            directorys.forEach { 
                // Each group's list is reversed from the repository order, so items added as [a,
                // b, c] end up as [c, b, a].
                it.value.videoFileDataList.reverse()
            }
            categories.value = directorys.values.toList()
        }, {
            j_2.markFailed(state)
        }, {
            state.value = IdleState()
        })
    }
}
